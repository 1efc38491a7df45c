// Stand-in for the Sedona library's web (chopan) request.
package sedona.web;

import java.util.LinkedHashMap;

public class WebReq
{
  /** Sets a header. */
  public void set(String name, String value)
  {
    headers.put(name, value);
  }

  public String uri;
  public final LinkedHashMap headers = new LinkedHashMap();
}
