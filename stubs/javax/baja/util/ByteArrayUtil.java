// Stand-in for the host framework's byte array helpers.
package javax.baja.util;

public class ByteArrayUtil
{
  /** Reads 4 bytes big-endian. */
  public static int readInt(byte[] b, int off)
  {
    return ((b[off] & 0xff) << 24) | ((b[off + 1] & 0xff) << 16) | ((b[off + 2] & 0xff) << 8) | (b[off + 3] & 0xff);
  }

  /** Prints 16 bytes a line: offset, hex, then printable ASCII. */
  public static void hexDump(byte[] b)
  {
    StringBuilder s = new StringBuilder();
    for (int i = 0; i < b.length; i += 16)
    {
      s.append(TextUtil.intToHexString(i, 4)).append(": ");
      StringBuilder asc = new StringBuilder();
      for (int j = i; j < i + 16; ++j)
      {
        if (j < b.length)
        {
          s.append(TextUtil.intToHexString(b[j] & 0xff, 2)).append(' ');
          asc.append(b[j] >= 32 && b[j] < 127 ? (char)b[j] : '.');
        }
        else s.append("   ");
      }
      s.append(' ').append(asc).append('\n');
    }
    System.out.print(s);
  }
}
