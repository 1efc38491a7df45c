// Stand-in for the host workbench's view on a component; it hears the component's events.
package javax.baja.workbench.view;

import javax.baja.sys.BComponentEvent;

public abstract class BWbComponentView
  extends BWbView
{
  /** Called on a change of the loaded component; the base ignores it. */
  public void handleComponentEvent(BComponentEvent event) {}
}
