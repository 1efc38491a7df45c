// Stand-in for the Sedona library's kit manifest: {@code <kitManifest name checksum(hex) version>} and its child elements.
package sedona.manifest;

import java.io.File;

import sedona.Env;
import sedona.KitPart;
import sedona.util.Version;
import sedona.xml.XElem;
import sedona.xml.XWriter;

public class KitManifest
{
  public KitManifest(XElem root)
  {
    this.root = root;
  }

  /** The local manifest file of a kit: <Sedona home>/manifests/<part>.xml. */
  public static File file(KitPart part)
  {
    return new File(new File(Env.home, "manifests"), part + ".xml");
  }

  public KitPart part()
  {
    return new KitPart(root.get("name"), (int)Long.parseLong(root.get("checksum"), 16), new Version(root.get("version")));
  }

  /** Writes the manifest xml. */
  public void encodeXml(XWriter out)
  {
    out.prolog();
    root.write(out);
  }

  private final XElem root;
}
