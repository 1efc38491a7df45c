// Stand-in for the host framework's table model wrapper; it passes everything to the wrapped model.
package javax.baja.ui.table;

import javax.baja.gx.BImage;
import javax.baja.ui.enums.BHalign;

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
  public BImage getRowIcon(int row) { return model.getRowIcon(row); }
  public Object getSubject(int row) { return model.getSubject(row); }
  public BHalign getColumnAlignment(int col) { return model.getColumnAlignment(col); }
  public boolean isColumnSortable(int col) { return model.isColumnSortable(col); }
  public void sortByColumn(int col, boolean ascending) { model.sortByColumn(col, ascending); }

  private final TableModel model;
}
