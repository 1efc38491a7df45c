// Stand-in for the host framework's frozen enum: the instances are the subclass's static fields, tagged by field name.
package javax.baja.sys;

import java.io.IOException;

public abstract class BFrozenEnum extends BSimple
{
  /** Must not call getType(): it runs before the subclass's TYPE is set. */
  protected BFrozenEnum(int ordinal) { this.ordinal = ordinal; }

  public int getOrdinal() { return ordinal; }

  /** The name of the public static field holding this instance. */
  public String getTag() { return getRange().getTag(ordinal); }

  public BEnumRange getRange() { return BEnumRange.of(getClass()); }

  public String toString(Context cx) { return getTag(); }

  public String encodeToString() { return getTag(); }

  public BObject decodeFromString(String s) throws IOException
  {
    try { return getRange().get(s.trim()); }
    catch (RuntimeException e) { throw new IOException("Invalid tag: " + s); }
  }

  public boolean equals(Object o)
  {
    return o == this || (o != null && o.getClass() == getClass() && ((BFrozenEnum)o).ordinal == ordinal);
  }

  public int hashCode() { return ordinal; }

  private final int ordinal;
}
