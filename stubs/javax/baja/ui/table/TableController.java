// Stand-in for the host framework's table controller: it turns input on a table into actions.
package javax.baja.ui.table;

import javax.baja.nav.BINavNode;
import javax.baja.ui.BMenu;
import javax.baja.ui.HyperlinkInfo;
import javax.baja.ui.event.BKeyEvent;
import javax.baja.ui.event.BMouseEvent;
import javax.baja.workbench.BWbShell;

public class TableController
{
  public TableModel getModel() { return table.getModel(); }

  /** Opens the row's subject when it is a nav node and the table is in a workbench shell. */
  protected void cellDoubleClicked(BMouseEvent event, int row, int col)
  {
    Object s = getModel().getSubject(row);
    BWbShell sh = BWbShell.getWbShell(table);
    if (s instanceof BINavNode && sh != null) sh.hyperlink(new HyperlinkInfo(((BINavNode)s).getNavOrd(), event));
  }

  /** Enter on one selected row acts as a double click on it. */
  protected void handleEnter(BKeyEvent event)
  {
    int[] rows = table.getSelection().getRows();
    if (rows.length == 1) cellDoubleClicked(null, rows[0], 0);
  }

  /** The base offers no popup menu. */
  protected BMenu makePopup(TableSubject subject) { return null; }

  /** The column typed text searches; the base has none. */
  public int getTextSearchColumn() { return -1; }

  BTable table;
}
