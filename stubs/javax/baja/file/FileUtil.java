// Stand-in for the host framework's file helpers.
package javax.baja.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;

public class FileUtil
{
  /** "a.sax" gives "sax"; no extension gives null. */
  public static String getExtension(String name)
  {
    int dot = name.lastIndexOf('.');
    if (dot < 0 || dot < name.lastIndexOf('/')) return null;
    return name.substring(dot + 1);
  }

  /** Copies to end of input; neither stream is closed. */
  public static void pipe(InputStream in, OutputStream out)
  {
    try
    {
      byte[] buf = new byte[8192];
      for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
    }
    catch (IOException e)
    {
      throw new UncheckedIOException(e);
    }
  }

  /** Deletes a file or a whole directory tree. */
  public static void delete(File f)
  {
    File[] kids = f.listFiles();
    if (kids != null)
      for (int i = 0; i < kids.length; ++i) delete(kids[i]);
    if (f.exists() && !f.delete()) throw new UncheckedIOException(new IOException("cannot delete " + f));
  }
}
