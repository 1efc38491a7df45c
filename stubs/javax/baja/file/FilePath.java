// Stand-in for the host framework's file path query: "!a/b" (sys home), "^a/b" (station home) or a plain path.
package javax.baja.file;

import javax.baja.naming.OrdQuery;
import javax.baja.naming.SyntaxException;

public class FilePath implements OrdQuery
{
  public FilePath(String body)
  {
    for (int i = 0; i < body.length(); ++i)
    {
      char c = body.charAt(i);
      if (c < 0x20 || "|\\:*?\"<>".indexOf(c) >= 0)
        throw new SyntaxException("invalid file path: " + body);
    }
    while (body.length() > 1 && body.endsWith("/")) body = body.substring(0, body.length() - 1);
    this.body = body;
  }

  /** This path with a child name appended. */
  public FilePath merge(String name)
  {
    if (body.length() == 0 || body.endsWith("/") || body.equals("!") || body.equals("^")) return new FilePath(body + name);
    return new FilePath(body + "/" + name);
  }

  /** The last name in the path. */
  public String getName()
  {
    String n = body.substring(body.lastIndexOf('/') + 1);
    return n.startsWith("!") || n.startsWith("^") ? n.substring(1) : n;
  }

  public String getScheme()
  {
    return "file";
  }

  public String getBody()
  {
    return body;
  }

  public String toString()
  {
    return body;
  }

  private final String body;
}
