// Stand-in for the host framework's relative time simple (a duration in milliseconds).
package javax.baja.sys;

import java.io.IOException;

public final class BRelTime extends BSimple
{
  public static final BRelTime DEFAULT = new BRelTime(0);
  public static final Type TYPE = Sys.loadType(BRelTime.class);

  public static BRelTime make(long millis) { return millis == 0 ? DEFAULT : new BRelTime(millis); }

  public static BRelTime makeSeconds(int s) { return make(s * 1000L); }

  public static BRelTime makeMinutes(int m) { return make(m * 60000L); }

  public long getMillis() { return millis; }

  /** Whole seconds. */
  public int getSeconds() { return (int)(millis / 1000); }

  /** Milliseconds as a decimal number. */
  public String encodeToString() { return String.valueOf(millis); }

  public BObject decodeFromString(String s) throws IOException
  {
    try { return make(Long.parseLong(s.trim())); }
    catch (NumberFormatException e) { throw new IOException("Invalid rel time: " + s); }
  }

  public String toString(Context cx)
  {
    if (millis != 0 && millis % 60000 == 0) return millis / 60000 + "min";
    if (millis != 0 && millis % 1000 == 0) return millis / 1000 + "sec";
    return millis + "ms";
  }

  private BRelTime(long millis) { this.millis = millis; }

  private final long millis;
}
