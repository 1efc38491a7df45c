// Stand-in for the Sedona library's platform database error.
package sedona.platform;

public class PlatformDbException extends Exception
{
  public PlatformDbException(String msg)
  {
    super(msg);
  }
}
