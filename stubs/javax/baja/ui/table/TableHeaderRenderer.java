// Stand-in for the host framework's table header renderer (nothing is drawn yet).
package javax.baja.ui.table;

import javax.baja.gx.BBrush;

public class TableHeaderRenderer
{
  public BBrush getForeground(Header header) { throw new UnsupportedOperationException("not yet"); }
  public BBrush getBackground(Header header) { throw new UnsupportedOperationException("not yet"); }

  public static class Header
  {
    public int column;
  }
}
