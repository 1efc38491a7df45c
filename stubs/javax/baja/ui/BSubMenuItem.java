// Stand-in for the host framework's menu item that opens a submenu (held as its child "menu").
package javax.baja.ui;

public class BSubMenuItem
  extends BWidget
{
  public BSubMenuItem(BMenu menu)
  {
    setChild("menu", menu);
  }
}
