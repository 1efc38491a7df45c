// Stand-in for the Sedona library's text helpers.
package sedona.util;

import java.util.ArrayList;

public class TextUtil
{
  /** Hex with no prefix, e.g. 0x1f gives "1f". */
  public static String intToHexString(int v)
  {
    return Integer.toHexString(v);
  }

  /** Joins a[start..end) with sep. */
  public static String join(String[] a, int start, int end, String sep)
  {
    StringBuffer s = new StringBuffer();
    for (int i = start; i < end; ++i)
    {
      if (i > start) s.append(sep);
      s.append(a[i]);
    }
    return s.toString();
  }

  /** Splits on sep and trims each token; "" gives one empty token. */
  public static String[] split(String s, char sep)
  {
    ArrayList r = new ArrayList();
    int start = 0;
    for (int i = 0; i <= s.length(); ++i)
    {
      if (i == s.length() || s.charAt(i) == sep)
      {
        r.add(s.substring(start, i).trim());
        start = i + 1;
      }
    }
    return (String[])r.toArray(new String[r.size()]);
  }
}
