// Stand-in for the host framework's table cell renderer (nothing is drawn yet).
package javax.baja.ui.table;

import javax.baja.gx.BBrush;

public class TableCellRenderer
{
  public BBrush getForeground(Cell cell) { throw new UnsupportedOperationException("not yet"); }

  public static class Cell
  {
    public int row;
    public int column;
  }
}
