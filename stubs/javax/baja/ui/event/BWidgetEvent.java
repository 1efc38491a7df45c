// Stand-in for the host framework's widget event: an id and the widget it comes from.
package javax.baja.ui.event;

import javax.baja.ui.BWidget;

public class BWidgetEvent
{
  public BWidgetEvent(int id, BWidget source)
  {
    this.id = id;
    this.source = source;
  }

  public final int id;
  public final BWidget source;
}
