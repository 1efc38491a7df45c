// Stand-in for the host workbench's shell: the window that views open in and hyperlinks go through.
package javax.baja.workbench;

import javax.baja.naming.BOrd;
import javax.baja.ui.BWidget;
import javax.baja.ui.BWidgetShell;
import javax.baja.ui.HyperlinkInfo;

public abstract class BWbShell
  extends BWidgetShell
{
  /** The workbench shell the widget is shown in, or null. */
  public static BWbShell getWbShell(BWidget w)
  {
    BWidgetShell s = w.getShell();
    return s instanceof BWbShell ? (BWbShell)s : null;
  }

  public void hyperlink(BOrd ord)
  {
    hyperlink(new HyperlinkInfo(ord));
  }

  /** Opens the ord (its "view:" query names the view) in this shell. */
  public abstract void hyperlink(HyperlinkInfo info);
}
