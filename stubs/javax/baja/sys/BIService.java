// Stand-in for the host framework's station service interface.
package javax.baja.sys;

import javax.baja.license.Feature;

public interface BIService
{
  Type[] getServiceTypes();

  Feature getLicenseFeature();
}
