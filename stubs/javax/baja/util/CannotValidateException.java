// Stand-in for the host framework's validation failure.
package javax.baja.util;

public class CannotValidateException extends RuntimeException
{
  public CannotValidateException(String msg)
  {
    super(msg);
  }

  public CannotValidateException(String msg, Throwable cause)
  {
    super(msg, cause);
  }
}
