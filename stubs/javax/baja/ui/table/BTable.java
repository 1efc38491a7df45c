// Stand-in for the host framework's table widget: a model, a selection, a controller and renderers; rows are read on demand.
package javax.baja.ui.table;

import javax.baja.ui.BMenu;
import javax.baja.ui.event.BKeyEvent;
import javax.baja.ui.event.BMouseEvent;
import javax.baja.ui.event.BWidgetEvent;
import javax.baja.ui.transfer.BTransferWidget;

public class BTable
  extends BTransferWidget
{
  public BTable() {}

  public BTable(TableModel model)
  {
    setModel(model);
  }

  public BTable(TableModel model, TableController controller)
  {
    setModel(model);
    setController(controller);
  }

  public TableModel getModel() { return model; }
  public void setModel(TableModel model) { this.model = model; }
  public TableSelection getSelection() { return selection; }
  public void setSelection(TableSelection selection) { this.selection = selection; }
  public void setController(TableController controller) { this.controller = controller; controller.table = this; }
  public void setHeaderRenderer(TableHeaderRenderer r) { headerRenderer = r; }
  public void setCellRenderer(TableCellRenderer r) { cellRenderer = r; }
  public TableCellRenderer getCellRenderer() { return cellRenderer; }

  public void sortByColumn(int col, boolean ascending)
  {
    model.sortByColumn(col, ascending);
  }

  /** Rows are read from the model on demand and nothing is drawn, so there is nothing to refit or reload. */
  public void sizeColumnsToFit() {}
  public void fireTableModified(BWidgetEvent event) {}

  /** Rows are one unit high; -1 below the last row. */
  public int getRowAt(double y)
  {
    int r = (int)Math.floor(y);
    return r >= 0 && r < model.getRowCount() ? r : -1;
  }

////////////////////////////////////////////////////////////////
// Input (what a user's mouse and keys do)
////////////////////////////////////////////////////////////////

  /** A click on a sortable column's header: sorts by it, ascending first, then toggles. */
  public void headerClicked(int col)
  {
    if (!model.isColumnSortable(col)) return;
    sortAscending = sortColumn == col ? !sortAscending : true;
    sortColumn = col;
    sortByColumn(col, sortAscending);
  }

  public void doubleClicked(int row) { controller.cellDoubleClicked(new BMouseEvent(0, row), row, 0); }
  public void enterPressed() { controller.handleEnter(new BKeyEvent()); }

  /** The popup menu for the selection (null: none). */
  public BMenu popup()
  {
    final int[] rows = selection.getRows();
    return controller.makePopup(new TableSubject()
    {
      public int size() { return rows.length; }
      public Object getActive() { return rows.length == 0 ? null : model.getSubject(rows[0]); }
    });
  }

  private TableModel model;
  private TableSelection selection = new TableSelection();
  private TableController controller;
  {
    setController(new TableController());
  }
  private TableHeaderRenderer headerRenderer = new TableHeaderRenderer();
  private TableCellRenderer cellRenderer = new TableCellRenderer();
  private int sortColumn = -1;
  private boolean sortAscending;
}
