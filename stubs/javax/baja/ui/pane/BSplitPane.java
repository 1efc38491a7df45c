// Stand-in for the host framework's pane split between two widgets.
package javax.baja.ui.pane;

import javax.baja.ui.BWidget;
import javax.baja.ui.enums.BOrientation;

public class BSplitPane
  extends BWidget
{
  /** position: where the split sits (the project passes 30). */
  public BSplitPane(BOrientation orientation, double position)
  {
    this.orientation = orientation;
    this.position = position;
  }

  public void setWidget1(BWidget w) { setChild("widget1", w); }
  public void setWidget2(BWidget w) { setChild("widget2", w); }

  private final BOrientation orientation;
  private final double position;
}
