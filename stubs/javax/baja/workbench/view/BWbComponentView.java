// Stand-in for the host workbench's view on a component: while loaded it is subscribed to the component and hears its events.
package javax.baja.workbench.view;

import javax.baja.sys.BComponent;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Subscriber;

public abstract class BWbComponentView
  extends BWbView
{
  public void loadValue(BObject value, Context cx)
    throws Exception
  {
    unsubscribe();
    super.loadValue(value, cx);
    if (value instanceof BComponent) viewSubscriber.subscribe((BComponent)value);
  }

  /** Called on a change of the loaded component; the base ignores it. */
  public void handleComponentEvent(BComponentEvent event) {}

  public void deactivated()
  {
    unsubscribe();
    super.deactivated();
  }

  private void unsubscribe()
  {
    if (getCurrentValue() instanceof BComponent) viewSubscriber.unsubscribe((BComponent)getCurrentValue());
  }

  private final Subscriber viewSubscriber = new Subscriber()
  {
    public void event(BComponentEvent e) { handleComponentEvent(e); }
  };
}
