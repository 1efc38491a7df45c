// Stand-in for the host framework's status value (disabled, fault and down bits).
package javax.baja.status;

import java.io.IOException;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BStatus
  extends BSimple
{
  /**
   * Three bits only; the framework's BStatus also has alarm, stale, overridden and null.
   */
  public static final int DISABLED = 1;
  public static final int FAULT = 2;
  public static final int DOWN = 4;
  private static final String[] TAGS = { "disabled", "fault", "down" };

  public static final BStatus ok = new BStatus(0);

  public static BStatus make(int bits)
  {
    return bits == 0 ? ok : new BStatus(bits);
  }

  private BStatus(int bits)
  {
    this.bits = bits;
  }

  /** True when no disabled, fault or down bit is set. */
  public boolean isValid()
  {
    return bits == 0;
  }

  /** "{ok}" or the set bits, e.g. "{fault,down}". */
  public String encodeToString()
    throws IOException
  {
    StringBuilder s = new StringBuilder();
    for (int i = 0; i < TAGS.length; i++)
      if ((bits & (1 << i)) != 0) s.append(s.length() > 0 ? "," : "").append(TAGS[i]);
    return "{" + (bits == 0 ? "ok" : s.toString()) + "}";
  }

  public BObject decodeFromString(String s)
    throws IOException
  {
    int b = 0;
    for (int i = 0; i < TAGS.length; i++)
      if (s.contains(TAGS[i])) b |= 1 << i;
    return make(b);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BStatus.class);

  private final int bits;
}
