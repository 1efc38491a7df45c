// Stand-in for the Sedona library's kit (a schema entry with its types, read from its local manifest).
package sedona;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import sedona.manifest.KitManifest;
import sedona.xml.XElem;
import sedona.xml.XParser;

public class Kit
{
  public Kit(KitPart part)
  {
    this.part = part;
  }

  /** The type of that name in this kit (a {@code <type name>} of its local manifest), or null. */
  public Type type(String name)
    throws Exception
  {
    File f = KitManifest.file(part);
    if (!f.isFile()) return null;
    InputStream in = new FileInputStream(f);
    try
    {
      XElem[] ts = XParser.make(f.getName(), in).parse().elems();
      for (int i = 0; i < ts.length; ++i)
        if (ts[i].name.equals("type") && name.equals(ts[i].get("name"))) return new Type(part.name + "::" + name);
      return null;
    }
    finally
    {
      in.close();
    }
  }

  private final KitPart part;
}
