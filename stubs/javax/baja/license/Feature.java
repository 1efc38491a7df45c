// Stand-in for the host framework's licensed feature; no feature is licensed here, so check() always throws.
package javax.baja.license;

public class Feature
{
  public Feature(String vendor, String name)
  {
    this.vendor = vendor;
    this.name = name;
  }

  public void check() { throw new FeatureNotLicensedException(vendor + ":" + name + " is not licensed"); }

  public String toString() { return vendor + ":" + name; }

  private final String vendor;
  private final String name;
}
