// Stand-in for the Sedona library's platform manifest (a platform db entry).
package sedona.platform;

import sedona.xml.XElem;

public class PlatformManifest
{
  /**
   * From {@code <platformManifest id endian armDouble blockSize refSize debug test schemes singleZip>}
   * (schemes space separated, e.g. "m"; singleZip true sends kit manifests in one m:m.zip).
   */
  public static PlatformManifest decodeXml(XElem x)
  {
    PlatformManifest pm = new PlatformManifest();
    pm.id = x.get("id");
    pm.endian = x.get("endian");
    pm.armDouble = "true".equals(x.get("armDouble"));
    pm.blockSize = Integer.parseInt(x.get("blockSize"));
    pm.refSize = Integer.parseInt(x.get("refSize"));
    pm.debug = "true".equals(x.get("debug"));
    pm.test = "true".equals(x.get("test"));
    String s = x.get("schemes");
    pm.schemes = s == null || s.trim().length() == 0 ? new String[0] : s.trim().split("\\s+");
    pm.singleZip = "true".equals(x.get("singleZip"));
    return pm;
  }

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
  public boolean singleZip;
}
