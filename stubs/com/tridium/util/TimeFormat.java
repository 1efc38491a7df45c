// Stand-in for the host framework's time formatter (host pattern letters YYYY, MM, MMM, DD, HH, mm, ss).
package com.tridium.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BFacets;

public class TimeFormat
{
  /** Uses the "timeFormat" facet (default "YYYY-MM-DD HH:mm:ss"); showSeconds=false drops ":ss". */
  public static String format(BAbsTime t, BFacets f)
  {
    Object p = f == null ? null : f.get("timeFormat");
    String pattern = p == null ? "YYYY-MM-DD HH:mm:ss" : p.toString();
    Object secs = f == null ? null : f.get("showSeconds");
    if (secs != null && "false".equals(secs.toString())) pattern = pattern.replace(":ss", "");
    return format(t, pattern);
  }

  public static String format(BAbsTime t, String pattern)
  {
    String jp = pattern.replace('Y', 'y').replace('D', 'd');
    return new SimpleDateFormat(jp).format(new Date(t.getMillis()));
  }
}
