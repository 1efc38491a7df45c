// Stand-in for the host framework's facets: an immutable map of name to value describing a slot.
package javax.baja.sys;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public final class BFacets extends BSimple
{
  public static final BFacets NULL = new BFacets(new LinkedHashMap<String, BValue>());
  public static final BFacets DEFAULT = NULL;
  public static final Type TYPE = Sys.loadType(BFacets.class);

  public static BFacets make(String k, String v) { return make(k, BString.make(v)); }

  public static BFacets make(String k, int v) { return make(k, BInteger.make(v)); }

  public static BFacets make(String k, boolean v) { return make(k, BBoolean.make(v)); }

  public static BFacets make(String k, BValue v) { return make(new String[] { k }, new BValue[] { v }); }

  public static BFacets make(String k1, BValue v1, String k2, BValue v2) { return make(new String[] { k1, k2 }, new BValue[] { v1, v2 }); }

  public static BFacets make(String k1, BValue v1, String k2, BValue v2, String k3, BValue v3)
  {
    return make(new String[] { k1, k2, k3 }, new BValue[] { v1, v2, v3 });
  }

  public static BFacets make(String[] keys, BValue[] values)
  {
    LinkedHashMap<String, BValue> m = new LinkedHashMap<String, BValue>();
    for (int i = 0; i < keys.length; i++) m.put(keys[i], values[i]);
    return new BFacets(m);
  }

  /** Merge: the keys of b override those of a; either may be null. */
  public static BFacets make(BFacets a, BFacets b)
  {
    LinkedHashMap<String, BValue> m = new LinkedHashMap<String, BValue>();
    if (a != null) m.putAll(a.map);
    if (b != null) m.putAll(b.map);
    return new BFacets(m);
  }

  public static BFacets makeInt(int min, int max) { return make("min", BInteger.make(min), "max", BInteger.make(max)); }

  /** The value for key, or null. */
  public BValue get(String key) { return map.get(key); }

  public boolean equals(Object o) { return o instanceof BFacets && ((BFacets)o).map.equals(map); }

  public int hashCode() { return map.hashCode(); }

////////////////////////////////////////////////////////////////
// Text: key=code:value|... with code s, i, b, r, a or a type spec; '|' '%' escaped as %7c %25
////////////////////////////////////////////////////////////////

  public String encodeToString() throws IOException
  {
    StringBuilder s = new StringBuilder();
    for (Map.Entry<String, BValue> e : map.entrySet())
    {
      if (s.length() > 0) s.append('|');
      BValue v = e.getValue();
      String code = v instanceof BString ? "s" : v instanceof BInteger ? "i" : v instanceof BBoolean ? "b" :
        v instanceof BRelTime ? "r" : v instanceof BAbsTime ? "a" : v.getType().getTypeSpec();
      s.append(esc(e.getKey())).append('=').append(code).append(':').append(esc(((BSimple)v).encodeToString()));
    }
    return s.toString();
  }

  public BObject decodeFromString(String text) throws IOException
  {
    LinkedHashMap<String, BValue> m = new LinkedHashMap<String, BValue>();
    if (text.length() > 0)
    {
      for (String item : text.split("\\|"))
      {
        int eq = item.indexOf('='), c = item.indexOf(':', eq + 1);
        if (eq < 0 || c < 0) throw new IOException("Invalid facets: " + text);
        String code = item.substring(eq + 1, c);
        BSimple proto;
        if (code.equals("s")) proto = BString.DEFAULT;
        else if (code.equals("i")) proto = BInteger.DEFAULT;
        else if (code.equals("b")) proto = BBoolean.DEFAULT;
        else if (code.equals("r")) proto = BRelTime.DEFAULT;
        else if (code.equals("a")) proto = BAbsTime.DEFAULT;
        else
        {
          int c2 = item.indexOf(':', c + 1);
          if (c2 < 0) throw new IOException("Invalid facets: " + text);
          code = item.substring(eq + 1, c2);
          c = c2;
          Type t = Sys.getRegistry().getType(code);
          if (t == null) throw new IOException("Unknown type in facets: " + code);
          proto = (BSimple)t.getInstance();
        }
        m.put(unesc(item.substring(0, eq)), (BValue)proto.decodeFromString(unesc(item.substring(c + 1))));
      }
    }
    return new BFacets(m);
  }

  private static String esc(String s) { return s.replace("%", "%25").replace("|", "%7c"); }

  private static String unesc(String s) { return s.replace("%7c", "|").replace("%25", "%"); }

  private BFacets(LinkedHashMap<String, BValue> m) { this.map = m; }

  private final LinkedHashMap<String, BValue> map;
}
