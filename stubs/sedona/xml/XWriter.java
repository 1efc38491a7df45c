// Stand-in for the Sedona library's XML text writer (UTF-8).
package sedona.xml;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.io.Writer;

public class XWriter
{
  public XWriter(File f)
    throws IOException
  {
    this(new FileOutputStream(f));
  }

  public XWriter(OutputStream out)
  {
    try
    {
      this.out = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"));
    }
    catch (IOException e)
    {
      throw new UncheckedIOException(e);
    }
  }

  /** Writes the xml declaration. */
  public XWriter prolog()
  {
    return w("<?xml version='1.0' encoding='UTF-8'?>").nl();
  }

  /** Writes raw text. */
  public XWriter w(String s)
  {
    try
    {
      out.write(s);
    }
    catch (IOException e)
    {
      throw new UncheckedIOException(e);
    }
    return this;
  }

  public XWriter nl()
  {
    return w("\n");
  }

  /** Writes {@code  name="value"} (leading space, escaped value). */
  public XWriter attr(String name, String value)
  {
    w(" ").w(name).w("=\"");
    for (int i = 0; i < value.length(); ++i)
    {
      char c = value.charAt(i);
      switch (c)
      {
        case '<':  w("&lt;"); break;
        case '>':  w("&gt;"); break;
        case '&':  w("&amp;"); break;
        case '"':  w("&quot;"); break;
        case '\n': w("&#x0a;"); break;
        default:   w(String.valueOf(c));
      }
    }
    return w("\"");
  }

  public XWriter attr(String name, boolean value)
  {
    return attr(name, String.valueOf(value));
  }

  public XWriter attr(String name, int value)
  {
    return attr(name, String.valueOf(value));
  }

  /** Pushes everything to the stream without closing it. */
  public void flush()
  {
    try
    {
      out.flush();
    }
    catch (IOException e)
    {
      throw new UncheckedIOException(e);
    }
  }

  public void close()
  {
    try
    {
      out.close();
    }
    catch (IOException e)
    {
      throw new UncheckedIOException(e);
    }
  }

  private final Writer out;
}
