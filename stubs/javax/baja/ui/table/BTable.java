// Stand-in for the host framework's table widget: a model, a selection, a controller and renderers.
package javax.baja.ui.table;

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

  public void sortByColumn(int col, boolean ascending)
  {
    model.sortByColumn(col, ascending);
  }

  /** Rows are read from the model on demand and nothing is drawn, so there is nothing to refit or reload. */
  public void sizeColumnsToFit() {}
  public void fireTableModified(BWidgetEvent event) {}

  public int getRowAt(double y) { throw new UnsupportedOperationException("not yet"); }

  private TableModel model;
  private TableSelection selection = new TableSelection();
  private TableController controller;
  {
    setController(new TableController());
  }
  private TableHeaderRenderer headerRenderer = new TableHeaderRenderer();
  private TableCellRenderer cellRenderer = new TableCellRenderer();
}
