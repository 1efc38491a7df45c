// Stand-in for the host framework's popup menu: its items are child widgets (a command becomes a button).
package javax.baja.ui;

public class BMenu
  extends BWidget
{
  public void add(String name, Command command)
  {
    add(name, new BButton(command));
  }
}
