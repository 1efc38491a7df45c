// Stand-in for the host framework's table model: rows and columns read on demand.
package javax.baja.ui.table;

import javax.baja.gx.BImage;
import javax.baja.ui.enums.BHalign;

public abstract class TableModel
{
  public abstract int getRowCount();
  public abstract int getColumnCount();
  public abstract String getColumnName(int col);
  public abstract Object getValueAt(int row, int col);

  /** The object a row stands for; null when rows have none. */
  public Object getSubject(int row) { return null; }

  /** The row's icon; none unless a model gives one. */
  public BImage getRowIcon(int row) { return null; }

  public BHalign getColumnAlignment(int col) { return BHalign.left; }
  public boolean isColumnSortable(int col) { return false; }
  public void sortByColumn(int col, boolean ascending) {}
}
