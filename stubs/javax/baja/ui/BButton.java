// Stand-in for the host framework's push button: it shows and invokes a command.
package javax.baja.ui;

public class BButton
  extends BWidget
{
  public BButton()
  {
  }

  public BButton(Command command)
  {
    this.command = command;
  }

  /** The two flags (label and icon shown, the project always passes true) do not matter: nothing is drawn. */
  public void setCommand(Command command, boolean flag1, boolean flag2)
  {
    this.command = command;
  }

  public Command getCommand() { return command; }

  private Command command;
}
