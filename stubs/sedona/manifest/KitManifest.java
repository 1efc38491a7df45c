// Stand-in for the Sedona library's kit manifest.
package sedona.manifest;

import sedona.KitPart;
import sedona.xml.XWriter;

public class KitManifest
{
  public KitPart part()
  {
    throw new UnsupportedOperationException("not yet");
  }

  /** Writes the manifest xml. */
  public void encodeXml(XWriter out)
  {
    throw new UnsupportedOperationException("not yet");
  }
}
