// Stand-in for the host framework's pane with top, right, bottom, left and center widgets.
package javax.baja.ui.pane;

import javax.baja.ui.BWidget;

public class BEdgePane
  extends BWidget
{
  public BEdgePane() {}

  public BEdgePane(BWidget top, BWidget right, BWidget bottom, BWidget left, BWidget center)
  {
    setTop(top);
    setRight(right);
    setBottom(bottom);
    setChild("left", left);
    setCenter(center);
  }

  public void setTop(BWidget w) { setChild("top", w); }
  public void setRight(BWidget w) { setChild("right", w); }
  public void setBottom(BWidget w) { setChild("bottom", w); }
  public void setCenter(BWidget w) { setChild("center", w); }
}
