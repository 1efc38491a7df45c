// Stand-in for the host framework's pane that lays its children out in a row.
package javax.baja.ui.pane;

import javax.baja.ui.BWidget;
import javax.baja.ui.enums.BHalign;

public class BFlowPane
  extends BWidget
{
  public BFlowPane() {}
  public BFlowPane(BHalign halign) { this.halign = halign; }

  private BHalign halign;
}
