// Stand-in for the host framework's ord/path syntax error.
package javax.baja.naming;

public class SyntaxException extends RuntimeException
{
  public SyntaxException(String msg)
  {
    super(msg);
  }
}
