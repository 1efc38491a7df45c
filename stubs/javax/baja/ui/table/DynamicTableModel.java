// Stand-in for the host framework's table model wrapper; it passes everything to the wrapped model.
package javax.baja.ui.table;

public class DynamicTableModel
  extends TableModel
{
  public DynamicTableModel(TableModel model)
  {
    this.model = model;
  }

  public int getRowCount() { return model.getRowCount(); }
  public int getColumnCount() { return model.getColumnCount(); }
  public String getColumnName(int col) { return model.getColumnName(col); }
  public Object getValueAt(int row, int col) { return model.getValueAt(row, col); }
  public Object getSubject(int row) { return model.getSubject(row); }
  public boolean isColumnSortable(int col) { return model.isColumnSortable(col); }
  public void sortByColumn(int col, boolean ascending) { model.sortByColumn(col, ascending); }

  private final TableModel model;
}
