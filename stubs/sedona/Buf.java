// Stand-in for the Sedona library's growable byte buffer.
package sedona;

import java.io.InputStream;
import java.io.OutputStream;

public class Buf
{
  public Buf()
  {
    bytes = new byte[64];
  }

  /** Wraps data: position 0, size = data.length. */
  public Buf(byte[] data)
  {
    bytes = data;
    size = data.length;
  }

  /** Empties the buffer. */
  public void clear()
  {
    size = 0;
    pos = 0;
  }

  public void seek(int pos)
  {
    if (pos < 0 || pos > size) throw new IndexOutOfBoundsException("seek " + pos + " size " + size);
    this.pos = pos;
  }

  /** A copy of the content [0, size), whatever the position. */
  public byte[] trim()
  {
    byte[] r = new byte[size];
    System.arraycopy(bytes, 0, r, 0, size);
    return r;
  }

  /** Reads from the position to the size, moving the position. */
  public InputStream getInputStream()
  {
    return new InputStream()
    {
      public int read()
      {
        return pos < size ? (bytes[pos++] & 0xff) : -1;
      }
      public int read(byte[] b, int off, int len)
      {
        if (len == 0) return 0;
        int n = Math.min(len, size - pos);
        if (n <= 0) return -1;
        System.arraycopy(bytes, pos, b, off, n);
        pos += n;
        return n;
      }
      public int available() { return size - pos; }
    };
  }

  /** Writes at the position, growing the size as needed; close() is a no-op. */
  public OutputStream getOutputStream()
  {
    return new OutputStream()
    {
      public void write(int b)
      {
        ensure(pos + 1);
        bytes[pos++] = (byte)b;
        if (pos > size) size = pos;
      }
      public void write(byte[] b, int off, int len)
      {
        ensure(pos + len);
        System.arraycopy(b, off, bytes, pos, len);
        pos += len;
        if (pos > size) size = pos;
      }
    };
  }

  private void ensure(int cap)
  {
    if (cap <= bytes.length) return;
    byte[] n = new byte[Math.max(cap, bytes.length * 2 + 64)];
    System.arraycopy(bytes, 0, n, 0, size);
    bytes = n;
  }

  /** The backing array; only [0, size) is content (exact when made from byte[]). */
  public byte[] bytes;
  public int size;
  public int pos;
}
