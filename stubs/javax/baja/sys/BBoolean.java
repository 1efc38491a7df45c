// Stand-in for the host framework's boolean simple.
package javax.baja.sys;

import java.io.IOException;

public final class BBoolean extends BSimple
{
  public static final BBoolean TRUE = new BBoolean(true);
  public static final BBoolean FALSE = new BBoolean(false);
  public static final BBoolean DEFAULT = FALSE;
  public static final Type TYPE = Sys.loadType(BBoolean.class);

  public static BBoolean make(boolean b) { return b ? TRUE : FALSE; }

  public boolean getBoolean() { return value; }

  public String encodeToString() { return String.valueOf(value); }

  public BObject decodeFromString(String s) throws IOException
  {
    if (s.equals("true")) return TRUE;
    if (s.equals("false")) return FALSE;
    throw new IOException("Invalid boolean: " + s);
  }

  private BBoolean(boolean v) { this.value = v; }

  private final boolean value;
}
