// Stand-in for the Sedona library's web (chopan) response.
package sedona.web;

public class WebRes
{
  public int code;
  public byte[] body;
}
