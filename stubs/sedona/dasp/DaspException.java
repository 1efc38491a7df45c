// Stand-in for the Sedona library's DASP transport failure (device unreachable).
package sedona.dasp;

public class DaspException extends Exception
{
  public DaspException(String msg)
  {
    super(msg);
  }
}
