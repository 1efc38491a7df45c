// Stand-in for the host framework's exception text helper.
package com.tridium.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ThrowableUtil
{
  public static String dumpToString(Throwable t)
  {
    StringWriter s = new StringWriter();
    t.printStackTrace(new PrintWriter(s, true));
    return s.toString();
  }
}
