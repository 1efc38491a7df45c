// Stand-in for the Sedona library's file transfer end point (a Buf or a local file).
package sedona.sox;

import java.io.File;

import sedona.Buf;

public class SoxFile
{
  public static SoxFile make(Buf b)
  {
    return new SoxFile(b, null);
  }

  /** The file may not exist yet. */
  public static SoxFile make(File f)
  {
    return new SoxFile(null, f);
  }

  private SoxFile(Buf buf, File file)
  {
    this.buf = buf;
    this.file = file;
  }

  public final Buf buf;    // null for a file
  public final File file;  // null for a buf
}
