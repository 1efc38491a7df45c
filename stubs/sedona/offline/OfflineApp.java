// Stand-in for the Sedona library's offline app (an app decoded from .sab or .sax).
package sedona.offline;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import sedona.Buf;
import sedona.KitPart;
import sedona.Schema;
import sedona.Slot;
import sedona.manifest.KitManifest;
import sedona.xml.XElem;
import sedona.xml.XParser;
import sedona.xml.XWriter;

/**
 * One plain app format: a .sax is {@code <sedonaApp><schema><kit name checksum(hex)/>...</schema>
 * <app><prop name val/>... <comp .../>...</app></sedonaApp>}; a .sab is the line "#sab" then that
 * xml. Decoding needs the local manifest of every kit that has a checksum.
 */
public class OfflineApp
{
  private OfflineApp(XElem root, Schema schema)
  {
    this.root = root;
    this.schema = schema;
  }

  /** Decodes a .sab from the position; throws Schema.MissingKitManifestException if manifests are missing. */
  public static OfflineApp decodeAppBinary(Buf in)
    throws Exception
  {
    return decodeAppBinary(in.getInputStream());
  }

  public static OfflineApp decodeAppBinary(InputStream in)
    throws Exception
  {
    StringBuffer s = new StringBuffer();
    for (int c; (c = in.read()) >= 0 && c != '\n'; ) s.append((char)c);
    if (!SAB.equals(s.toString().trim())) throw new IOException("not a Sedona app binary");
    return decodeAppXml(XParser.make("app.sab", in).parse());
  }

  public static OfflineApp decodeAppXml(XElem root)
    throws Exception
  {
    XElem schema = root == null ? null : root.elem("schema");
    if (schema == null || !root.name.equals("sedonaApp")) throw new IOException("not a Sedona app");
    XElem[] ks = schema.elems();
    KitPart[] kits = new KitPart[ks.length];
    ArrayList missing = new ArrayList();
    for (int i = 0; i < ks.length; ++i)
    {
      String chk = ks[i].get("checksum");
      kits[i] = new KitPart(ks[i].get("name"), chk == null ? 0 : (int)Long.parseLong(chk, 16), null);
      if (chk != null && !KitManifest.file(kits[i]).isFile()) missing.add(kits[i]);
    }
    if (!missing.isEmpty())
      throw new Schema.MissingKitManifestException((KitPart[])missing.toArray(new KitPart[missing.size()]));
    return new OfflineApp(root, new Schema(kits));
  }

  /** Writes the app as xml with a {@code <schema>} of {@code <kit>} elements. */
  public void encodeAppXml(OutputStream out)
    throws Exception
  {
    encodeAppXml(out, false);
  }

  /** nochk true leaves the kit checksums out; out is flushed, not closed. */
  public void encodeAppXml(OutputStream out, boolean nochk)
    throws Exception
  {
    XWriter w = new XWriter(out);
    w.prolog().w("<sedonaApp>").nl().w("<schema>").nl();
    XElem[] ks = root.elem("schema").elems();
    for (int i = 0; i < ks.length; ++i)
    {
      w.w("  <kit").attr("name", ks[i].get("name"));
      if (!nochk && ks[i].get("checksum") != null) w.attr("checksum", ks[i].get("checksum"));
      w.w("/>").nl();
    }
    w.w("</schema>").nl();
    XElem[] kids = root.elems();
    for (int i = 0; i < kids.length; ++i)
      if (!kids[i].name.equals("schema")) kids[i].write(w);
    w.w("</sedonaApp>").nl();
    w.flush();
  }

  /** The .sab form. */
  public void encodeAppBinary(OutputStream out)
    throws Exception
  {
    out.write((SAB + "\n").getBytes("UTF-8"));
    encodeAppXml(out, false);
  }

  /** The app's property of that name, or null. */
  public Slot slot(String name)
  {
    return prop(name) == null ? null : new Slot(name);
  }

  public String getStr(Slot s)
  {
    return prop(s.name).get("val");
  }

  private XElem prop(String name)
  {
    XElem app = root.elem("app");
    XElem[] ps = app == null ? new XElem[0] : app.elems();
    for (int i = 0; i < ps.length; ++i)
      if (ps[i].name.equals("prop") && name.equals(ps[i].get("name"))) return ps[i];
    return null;
  }

  static final String SAB = "#sab";

  private final XElem root;
  public Schema schema;
}
