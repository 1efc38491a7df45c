// Stand-in for the host framework's absolute time simple (milliseconds since the epoch; NULL is distinct).
package javax.baja.sys;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public final class BAbsTime extends BSimple
{
  public static final BAbsTime DEFAULT = new BAbsTime(0, false);
  public static final BAbsTime NULL = new BAbsTime(0, true);
  public static final Type TYPE = Sys.loadType(BAbsTime.class);

  public static BAbsTime make(long millis) { return millis == 0 ? DEFAULT : new BAbsTime(millis, false); }

  public static BAbsTime now() { return make(System.currentTimeMillis()); }

  public long getMillis() { return millis; }

  public boolean isNull() { return isNull; }

  public boolean equals(Object o)
  {
    return o instanceof BAbsTime && ((BAbsTime)o).millis == millis && ((BAbsTime)o).isNull == isNull;
  }

  public int hashCode() { return (int)(millis ^ (millis >>> 32)) + (isNull ? 1 : 0); }

  /** "null", or UTC ISO 8601 e.g. "2024-01-15T10:20:30.000Z". */
  public String encodeToString()
  {
    if (isNull) return "null";
    SimpleDateFormat f = new SimpleDateFormat(PATTERN);
    // No time zone is kept with a time here, so every encoding uses UTC, unlike the framework's
    // BAbsTime, which carries a time zone and writes that zone's offset.
    f.setTimeZone(TimeZone.getTimeZone("UTC"));
    return f.format(new Date(millis)) + "Z";
  }

  /** Reads "null" or ISO 8601 with a zone ("Z" or "+01:00"). */
  public BObject decodeFromString(String s) throws IOException
  {
    s = s.trim();
    if (s.equals("null")) return NULL;
    try { return make(new SimpleDateFormat(PATTERN + "XXX").parse(s).getTime()); }
    catch (ParseException e) { throw new IOException("Invalid time: " + s); }
  }

  private BAbsTime(long millis, boolean isNull)
  {
    this.millis = millis;
    this.isNull = isNull;
  }

  private static final String PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS";
  private final long millis;
  private final boolean isNull;
}
