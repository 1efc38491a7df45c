// Stand-in for the host framework's table cell renderer: the colours a cell would be drawn in.
package javax.baja.ui.table;

import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;

public class TableCellRenderer
{
  public static final BBrush DEFAULT_FG = BColor.make(0, 0, 0).toBrush();

  public BBrush getForeground(Cell cell) { return DEFAULT_FG; }

  public static class Cell
  {
    public Cell(int row, int column)
    {
      this.row = row;
    }

    public int row;
  }
}
