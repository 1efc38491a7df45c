// Stand-in for the host framework's table controller: it turns input on a table into actions.
package javax.baja.ui.table;

import javax.baja.ui.BMenu;
import javax.baja.ui.event.BKeyEvent;
import javax.baja.ui.event.BMouseEvent;

public class TableController
{
  public TableModel getModel() { return table.getModel(); }

  protected void cellDoubleClicked(BMouseEvent event, int row, int col) { throw new UnsupportedOperationException("not yet"); }
  protected void handleEnter(BKeyEvent event) { throw new UnsupportedOperationException("not yet"); }
  protected BMenu makePopup(TableSubject subject) { throw new UnsupportedOperationException("not yet"); }
  public int getTextSearchColumn() { throw new UnsupportedOperationException("not yet"); }

  BTable table;
}
