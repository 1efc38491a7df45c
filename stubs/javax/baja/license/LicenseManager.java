// Stand-in for the host framework's licence manager: it holds no licence and refuses every feature.
package javax.baja.license;

public class LicenseManager
{
  /** The feature; its check() fails. */
  public Feature getFeature(String vendor, String feature) { return new Feature(vendor, feature); }

  /** Always throws FeatureNotLicensedException. */
  public Feature checkFeature(String vendor, String feature)
  {
    Feature f = getFeature(vendor, feature);
    f.check();
    return f;
  }
}
