// Stand-in for the host workbench's manager view: a table of components with a learn (discovery) pane.
package javax.baja.workbench.mgr;

import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.workbench.view.BWbComponentView;

public abstract class BAbstractManager
  extends BWbComponentView
{
  /** Both are asked for when the manager loads, after the subclass constructor has run. */
  protected abstract MgrModel makeModel();
  protected abstract MgrController makeController();

  protected void doLoadValue(BObject value, Context cx)
    throws Exception
  {
    throw new UnsupportedOperationException("not yet");
  }

  public MgrLearn getLearn() { return learn; }

  private final MgrLearn learn = new MgrLearn();
}
