// Stand-in for the Sedona library's kit dependency ("sys 1.0.45=, 0x1a2b3c4d").
package sedona;

import sedona.util.Version;
import sedona.xml.XWriter;

public class Depend
{
  /**
   * Parses "name [version[=|+]][, 0xchecksum]": '=' pins the exact version, '+' means
   * that version or later, no suffix means any version with that prefix.
   */
  public static Depend parse(String s)
  {
    String[] parts = s.split(",");
    String head = parts[0].trim();
    int sp = head.indexOf(' ');
    String name = sp < 0 ? head : head.substring(0, sp);
    if (name.length() == 0) throw new IllegalArgumentException("Invalid depend: " + s);
    Depend d = new Depend(name);
    if (sp >= 0)
    {
      String v = head.substring(sp + 1).trim();
      if (v.endsWith("=") || v.endsWith("+"))
      {
        d.suffix = v.charAt(v.length() - 1);
        v = v.substring(0, v.length() - 1);
      }
      d.version = new Version(v);
    }
    for (int i = 1; i < parts.length; ++i)
    {
      String p = parts[i].trim();
      if (p.length() == 0) continue;
      if (!p.startsWith("0x")) throw new IllegalArgumentException("Invalid depend: " + s);
      d.checksum = (int)Long.parseLong(p.substring(2), 16);
      d.hasChecksum = true;
    }
    return d;
  }

  private Depend(String name)
  {
    this.name = name;
  }

  /** Writes {@code <depend on="..."/>}. */
  public void encodeXml(XWriter out)
  {
    out.w("  <depend").attr("on", toString()).w("/>").nl();
  }

  public String toString()
  {
    StringBuffer s = new StringBuffer(name);
    if (version != null)
    {
      s.append(' ').append(version);
      if (suffix != 0) s.append(suffix);
    }
    if (hasChecksum) s.append(", 0x").append(Integer.toHexString(checksum));
    return s.toString();
  }

  public final String name;
  public Version version;   // null if any version
  public char suffix;       // '=', '+' or 0
  public boolean hasChecksum;
  public int checksum;
}
