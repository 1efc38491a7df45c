// Stand-in for the host framework's call context.
package javax.baja.sys;

public interface Context
{
}
