// Stand-in for the Sedona library's absolute time.
package sedona.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Abstime
{
  public static Abstime now()
  {
    return new Abstime(System.currentTimeMillis());
  }

  private Abstime(long millis)
  {
    this.millis = millis;
  }

  /** ISO 8601 in local time with offset, e.g. "2024-03-12T10:30:00.000-05:00". */
  public String encode()
  {
    return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX").format(new Date(millis));
  }

  private final long millis;
}
