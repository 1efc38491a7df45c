// Stand-in for the host framework's check box: a label and a selected property, or the state of a toggle command.
package javax.baja.ui;

import javax.baja.sys.Property;

public class BCheckBox
  extends BWidget
{
  public static final Property selected = newProperty(0, false, null);
  public boolean getSelected() { return getBoolean(selected); }
  public boolean isSelected() { return getSelected(); }

  /** Also sets the toggle command this box was built on (and so its other widgets). */
  public void setSelected(boolean v)
  {
    setBoolean(selected, v, null);
    if (command instanceof ToggleCommand) ((ToggleCommand)command).setSelected(v);
  }

  public BCheckBox()
  {
    this("", false);
  }

  public BCheckBox(String text, boolean selected)
  {
    this.text = text;
    setSelected(selected);
  }

  public BCheckBox(Command command)
  {
    this.command = command;
    this.text = command.getLabel();
    if (command instanceof ToggleCommand)
    {
      ((ToggleCommand)command).register(this);
      setSelected(((ToggleCommand)command).isSelected());
    }
  }

  public Command getCommand() { return command; }

  public String getText() { return text; }
  public void setText(String text) { this.text = text; }

  private Command command;
  private String text;
}
