// Stand-in for the host framework's station service interface.
package javax.baja.sys;

public interface BIService
{
  Type[] getServiceTypes();
}
