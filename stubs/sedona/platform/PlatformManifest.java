// Stand-in for the Sedona library's platform manifest (a platform db entry).
package sedona.platform;

public class PlatformManifest
{
  /** True if the device accepts files of that scheme ("m" = kit manifests). */
  public boolean implementsScheme(String scheme)
  {
    for (int i = 0; i < schemes.length; ++i)
      if (schemes[i].equals(scheme)) return true;
    return false;
  }

  public String id;
  public String endian;
  public boolean armDouble;
  public int blockSize;
  public int refSize;
  public boolean debug;
  public boolean test;
  public String[] schemes = new String[0];
}
