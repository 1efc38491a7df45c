// Stand-in for the host framework's simple: an immutable value that encodes to and decodes from text.
package javax.baja.sys;

import java.io.IOException;

public abstract class BSimple extends BValue
{
  public static final Type TYPE = Sys.loadType(BSimple.class);

  public BSimple() {}

  public abstract String encodeToString() throws IOException;

  /** Decodes text into a value of this simple's type (a loader calls it on the property's default). */
  public abstract BObject decodeFromString(String s) throws IOException;

  /** Same class and same encoding. */
  public boolean equals(Object o)
  {
    if (o == this) return true;
    if (o == null || o.getClass() != getClass()) return false;
    try { return encodeToString().equals(((BSimple)o).encodeToString()); }
    catch (IOException e) { return false; }
  }

  public int hashCode()
  {
    try { return encodeToString().hashCode(); }
    catch (IOException e) { return 0; }
  }

  public String toString(Context cx)
  {
    try { return encodeToString(); }
    catch (IOException e) { return super.toString(cx); }
  }
}
