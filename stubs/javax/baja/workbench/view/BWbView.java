// Stand-in for the host workbench's view: a widget that shows a loaded value.
package javax.baja.workbench.view;

import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.ui.BWidget;
import javax.baja.ui.BWidgetShell;
import javax.baja.ui.transfer.BTransferWidget;
import javax.baja.workbench.BWbShell;

public abstract class BWbView
  extends BWidget
{
  /** Loads the value as the shell does: value and context are current while doLoadValue runs. */
  public void loadValue(BObject value, Context cx)
    throws Exception
  {
    this.value = value;
    this.cx = cx;
    doLoadValue(value, cx);
  }

  protected abstract void doLoadValue(BObject value, Context cx)
    throws Exception;

  public BObject getCurrentValue() { return value; }
  public Context getCurrentContext() { return cx; }

  /** Called when the view is left; the base holds nothing to release. */
  public void deactivated() {}

  public void setContent(BWidget content) { setChild("content", content); }

  public BWbShell getWbShell()
  {
    BWidgetShell s = getShell();
    return s instanceof BWbShell ? (BWbShell)s : null;
  }

  /** The widget the workbench's cut/copy/paste go to. */
  public void setTransferWidget(BTransferWidget w) { transferWidget = w; }

  private BObject value;
  private Context cx;
  private BTransferWidget transferWidget;
}
