// Stand-in for the host framework's enum range: the instances of a frozen enum class by ordinal and tag.
package javax.baja.sys;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public final class BEnumRange
{
  /** The range of a frozen enum class, from its static fields in declaration order (a field named DEFAULT never gives the tag). */
  static BEnumRange of(Class c)
  {
    BEnumRange r = ranges.get(c);
    if (r != null) return r;
    ArrayList<BFrozenEnum> vals = new ArrayList<BFrozenEnum>();
    ArrayList<String> tags = new ArrayList<String>();
    boolean complete = true;
    for (Field f : c.getDeclaredFields())
    {
      if (!Modifier.isStatic(f.getModifiers()) || !c.isAssignableFrom(f.getType())) continue;
      Object v;
      try
      {
        f.setAccessible(true);
        v = f.get(null);
      }
      catch (Exception e) { throw new RuntimeException(e); }
      if (v == null) { complete = false; continue; }
      int i = vals.indexOf(v);
      if (i < 0) { vals.add((BFrozenEnum)v); tags.add(f.getName()); }
      else if (tags.get(i).equals("DEFAULT")) tags.set(i, f.getName());
    }
    r = new BEnumRange(vals.toArray(new BFrozenEnum[vals.size()]), tags.toArray(new String[tags.size()]));
    if (complete) ranges.put(c, r);
    return r;
  }

  /** The instance with that ordinal; IllegalArgumentException if none. */
  public BFrozenEnum get(int ordinal, boolean b)
  {
    for (int i = 0; i < vals.length; i++) if (vals[i].getOrdinal() == ordinal) return vals[i];
    throw new IllegalArgumentException("Invalid ordinal: " + ordinal);
  }

  /** The instance with that tag; IllegalArgumentException if none. */
  public BFrozenEnum get(String tag)
  {
    for (int i = 0; i < vals.length; i++) if (tags[i].equals(tag)) return vals[i];
    throw new IllegalArgumentException("Invalid tag: " + tag);
  }

  public String getTag(int ordinal)
  {
    for (int i = 0; i < vals.length; i++) if (vals[i].getOrdinal() == ordinal) return tags[i];
    throw new IllegalArgumentException("Invalid ordinal: " + ordinal);
  }

  BFrozenEnum first() { return vals[0]; }

  private BEnumRange(BFrozenEnum[] vals, String[] tags)
  {
    this.vals = vals;
    this.tags = tags;
  }

  private static final ConcurrentHashMap<Class, BEnumRange> ranges = new ConcurrentHashMap<Class, BEnumRange>();
  private final BFrozenEnum[] vals;
  private final String[] tags;
}
