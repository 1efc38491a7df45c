// Stand-in for the host framework's string helpers.
package javax.baja.util;

import java.util.ArrayList;

public class TextUtil
{
  /** Hex text zero-padded to 8 digits, so a MAC half keeps its leading zero bytes. */
  public static String intToHexString(int v)
  {
    return intToHexString(v, 8);
  }

  public static String intToHexString(int v, int width)
  {
    StringBuilder s = new StringBuilder(Integer.toHexString(v));
    while (s.length() < width) s.insert(0, '0');
    return s.toString();
  }

  public static String bytesToHexString(byte[] b)
  {
    StringBuilder s = new StringBuilder();
    for (int i = 0; i < b.length; ++i) s.append(intToHexString(b[i] & 0xff, 2));
    return s.toString();
  }

  public static String replace(String s, String from, String to)
  {
    return s.replace(from, to);
  }

  /** Right-pads with spaces to the width. */
  public static String pad(String s, int width)
  {
    StringBuilder b = new StringBuilder(s);
    while (b.length() < width) b.append(' ');
    return b.toString();
  }

  /** Splits on every separator, keeping empty tokens. */
  public static String[] split(String s, char sep)
  {
    ArrayList<String> r = new ArrayList<String>();
    int start = 0;
    for (int i = 0; i < s.length(); ++i)
    {
      if (s.charAt(i) == sep)
      {
        r.add(s.substring(start, i));
        start = i + 1;
      }
    }
    r.add(s.substring(start));
    return r.toArray(new String[r.size()]);
  }
}
