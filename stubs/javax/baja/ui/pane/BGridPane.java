// Stand-in for the host framework's pane that lays its children out in a grid of n columns.
package javax.baja.ui.pane;

import javax.baja.ui.BWidget;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;

public class BGridPane
  extends BWidget
{
  public BGridPane(int columns) { this.columns = columns; }

  public void setHalign(BHalign halign) { this.halign = halign; }
  public void setValign(BValign valign) { this.valign = valign; }
  public void setColumnGap(double gap) { this.columnGap = gap; }
  public void setColumnAlign(BHalign align) { this.columnAlign = align; }

  private final int columns;
  private BHalign halign;
  private BValign valign;
  private double columnGap;
  private BHalign columnAlign;
}
