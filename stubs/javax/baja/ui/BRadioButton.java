// Stand-in for the host framework's radio button: a check box on a toggle command of a group.
package javax.baja.ui;

public class BRadioButton
  extends BCheckBox
{
  public BRadioButton(Command command)
  {
    super(command);
  }
}
