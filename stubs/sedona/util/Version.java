// Stand-in for the Sedona library's dotted version ("1.2.3").
package sedona.util;

public class Version
{
  public Version(String s)
  {
    String[] t = s.trim().split("\\.", -1);
    segs = new int[t.length];
    try
    {
      for (int i = 0; i < t.length; ++i)
      {
        segs[i] = Integer.parseInt(t[i]);
        if (segs[i] < 0) throw new NumberFormatException();
      }
    }
    catch (NumberFormatException e)
    {
      throw new IllegalArgumentException("Invalid version: " + s);
    }
  }

  /** Compares segment by segment; a missing segment is smaller (1.0 < 1.0.0). */
  public int compareTo(Version o)
  {
    for (int i = 0; i < segs.length && i < o.segs.length; ++i)
      if (segs[i] != o.segs[i]) return segs[i] < o.segs[i] ? -1 : 1;
    return Integer.compare(segs.length, o.segs.length);
  }

  public String toString()
  {
    StringBuffer s = new StringBuffer();
    for (int i = 0; i < segs.length; ++i)
    {
      if (i > 0) s.append('.');
      s.append(segs[i]);
    }
    return s.toString();
  }

  private final int[] segs;
}
