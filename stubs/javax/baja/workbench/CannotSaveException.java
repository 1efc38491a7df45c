// Stand-in for the host workbench's refusal of a save; its message is shown to the user.
package javax.baja.workbench;

public class CannotSaveException
  extends Exception
{
  public CannotSaveException(String msg)
  {
    super(msg);
  }
}
