// Stand-in for the host framework's bit string simple; subclasses supply the bits, Support keeps the tags.
package javax.baja.sys;

import java.util.ArrayList;

public abstract class BBitString extends BSimple
{
  public static final Type TYPE = Sys.loadType(BBitString.class);

  public BBitString() {}

  public abstract int[] getOrdinals();

  public abstract String getTag(int ordinal);

  public abstract boolean getBit(int ordinal);

  public abstract String getEmptyTag();

  /** "{tagA,tagB}" of the set bits, or "{emptyTag}". */
  public String toString(Context cx)
  {
    StringBuilder s = new StringBuilder();
    for (int o : getOrdinals()) if (getBit(o)) s.append(s.length() == 0 ? "" : ",").append(getTag(o));
    return "{" + (s.length() == 0 ? getEmptyTag() : s.toString()) + "}";
  }

  /** The ordinals and tags of a bit string class. */
  public static class Support
  {
    public Support(BBitString defaultInstance) { this.def = defaultInstance; }

    public void add(int ordinal, String tag)
    {
      ords.add(ordinal);
      tags.add(tag);
    }

    public int[] getOrdinals()
    {
      int[] a = new int[ords.size()];
      for (int i = 0; i < a.length; i++) a[i] = ords.get(i);
      return a;
    }

    public boolean isOrdinal(int ordinal) { return ords.contains(ordinal); }

    /** The tag of an ordinal; IllegalArgumentException if unknown. */
    public String getTag(int ordinal)
    {
      int i = ords.indexOf(ordinal);
      if (i < 0) throw new IllegalArgumentException("Invalid ordinal: " + ordinal);
      return tags.get(i);
    }

    /**
     * Ignores cx and returns the raw tag; the framework gives a localized display tag.
     */
    public String getDisplayTag(int ordinal, Context cx) { return getTag(ordinal); }

    public boolean isTag(String tag) { return tags.contains(tag); }

    /** The ordinal of a tag; IllegalArgumentException if unknown. */
    public int tagToOrdinal(String tag)
    {
      int i = tags.indexOf(tag);
      if (i < 0) throw new IllegalArgumentException("Invalid tag: " + tag);
      return ords.get(i);
    }

    private final BBitString def;
    private final ArrayList<Integer> ords = new ArrayList<Integer>();
    private final ArrayList<String> tags = new ArrayList<String>();
  }
}
