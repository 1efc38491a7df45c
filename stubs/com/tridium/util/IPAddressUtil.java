// Stand-in for the host framework's IP address text helpers.
package com.tridium.util;

public class IPAddressUtil
{
  /** Four dot-separated decimal numbers 0..255. */
  public static boolean isIpv4Address(String s)
  {
    if (s == null) return false;
    String[] p = s.split("\\.", -1);
    if (p.length != 4) return false;
    for (int i = 0; i < 4; ++i)
    {
      if (!p[i].matches("[0-9]{1,3}") || Integer.parseInt(p[i]) > 255) return false;
    }
    return true;
  }

  /** Expands an IPv6 text ("::" and short groups) to 8 groups of 4 hex digits; each group is zero-padded to 4 digits when pad is true (callers pass true). */
  public static String expandIPv6NumericString(String addr, boolean pad)
  {
    int dc = addr.indexOf("::");
    String[] head = split(dc < 0 ? addr : addr.substring(0, dc));
    String[] tail = dc < 0 ? new String[0] : split(addr.substring(dc + 2));
    int missing = 8 - head.length - tail.length;
    if (missing < 0 || (dc < 0 && missing != 0)) throw new IllegalArgumentException("invalid IPv6 address: " + addr);
    StringBuilder b = new StringBuilder();
    for (int i = 0; i < 8; ++i)
    {
      String g = i < head.length ? head[i] : i < head.length + missing ? "0" : tail[i - head.length - missing];
      if (!g.matches("[0-9a-fA-F]{1,4}")) throw new IllegalArgumentException("invalid IPv6 address: " + addr);
      if (i > 0) b.append(':');
      b.append(pad ? "0000".substring(g.length()) : "").append(g);
    }
    return b.toString();
  }

  private static String[] split(String s)
  {
    return s.length() == 0 ? new String[0] : s.split(":", -1);
  }
}
