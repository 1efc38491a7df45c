// Stand-in for the host framework's integer simple.
package javax.baja.sys;

import java.io.IOException;

public final class BInteger extends BSimple
{
  public static final BInteger DEFAULT = new BInteger(0);
  public static final Type TYPE = Sys.loadType(BInteger.class);

  public static BInteger make(int v) { return v == 0 ? DEFAULT : new BInteger(v); }

  public int getInt() { return value; }

  public String encodeToString() { return String.valueOf(value); }

  public BObject decodeFromString(String s) throws IOException
  {
    try { return make(Integer.parseInt(s.trim())); }
    catch (NumberFormatException e) { throw new IOException("Invalid integer: " + s); }
  }

  private BInteger(int v) { this.value = v; }

  private final int value;
}
