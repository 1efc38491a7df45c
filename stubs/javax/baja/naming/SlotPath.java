// Stand-in for the host framework's slot path helper.
package javax.baja.naming;

public class SlotPath
{
  /** Escapes every character that is illegal in a slot name (and a leading digit) as $xx hex, or $uxxxx above 0xff. */
  public static String escape(String s)
  {
    StringBuilder b = new StringBuilder();
    for (int i = 0; i < s.length(); ++i)
    {
      char c = s.charAt(i);
      boolean ok = c < 128 && (Character.isLetter(c) || c == '_' || (i > 0 && Character.isDigit(c)));
      if (ok) b.append(c);
      else if (c < 256) b.append('$').append(String.format("%02x", (int)c));
      else b.append("$u").append(String.format("%04x", (int)c));
    }
    return b.toString();
  }
}
