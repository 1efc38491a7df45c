// Stand-in for the Sedona library's offline app (an app decoded from .sab or .sax).
package sedona.offline;

import java.io.InputStream;
import java.io.OutputStream;

import sedona.Buf;
import sedona.Schema;
import sedona.Slot;
import sedona.xml.XElem;

public class OfflineApp
{
  /** Decodes a .sab from the position; throws Schema.MissingKitManifestException if manifests are missing. */
  public static OfflineApp decodeAppBinary(Buf in)
    throws Exception
  {
    throw new UnsupportedOperationException("not yet");
  }

  public static OfflineApp decodeAppBinary(InputStream in)
    throws Exception
  {
    throw new UnsupportedOperationException("not yet");
  }

  public static OfflineApp decodeAppXml(XElem root)
    throws Exception
  {
    throw new UnsupportedOperationException("not yet");
  }

  /** Writes the app as xml with a {@code <schema>} of {@code <kit>} elements. */
  public void encodeAppXml(OutputStream out)
    throws Exception
  {
    encodeAppXml(out, false);
  }

  /** nochk true leaves the kit checksums out. */
  public void encodeAppXml(OutputStream out, boolean nochk)
    throws Exception
  {
    throw new UnsupportedOperationException("not yet");
  }

  /** The app's slot of that name, or null. */
  public Slot slot(String name)
  {
    throw new UnsupportedOperationException("not yet");
  }

  public String getStr(Slot s)
  {
    throw new UnsupportedOperationException("not yet");
  }

  public Schema schema;
}
