// Stand-in for the host framework's byte blob simple (encoded as hex).
package javax.baja.sys;

import java.io.IOException;

public final class BBlob extends BSimple
{
  public static final BBlob DEFAULT = new BBlob(new byte[0]);
  public static final Type TYPE = Sys.loadType(BBlob.class);

  public byte[] copyBytes() { return bytes.clone(); }

  public String encodeToString()
  {
    StringBuilder s = new StringBuilder();
    for (byte b : bytes) s.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
    return s.toString();
  }

  public BObject decodeFromString(String s) throws IOException
  {
    s = s.trim();
    if (s.length() % 2 != 0) throw new IOException("Invalid blob: " + s);
    byte[] b = new byte[s.length() / 2];
    for (int i = 0; i < b.length; i++)
    {
      int hi = Character.digit(s.charAt(2 * i), 16), lo = Character.digit(s.charAt(2 * i + 1), 16);
      if (hi < 0 || lo < 0) throw new IOException("Invalid blob: " + s);
      b[i] = (byte)(hi << 4 | lo);
    }
    return new BBlob(b);
  }

  private BBlob(byte[] b) { this.bytes = b; }

  private final byte[] bytes;
}
