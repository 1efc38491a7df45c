// Stand-in for the host framework's widget event (nothing reads its id or source here).
package javax.baja.ui.event;

import javax.baja.ui.BWidget;

public class BWidgetEvent
{
  public BWidgetEvent(int id, BWidget source)
  {
  }
}
