// Stand-in for the host framework's table header renderer: the colours a header would be drawn in.
package javax.baja.ui.table;

import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;

public class TableHeaderRenderer
{
  public BBrush getForeground(Header header) { return FG; }
  public BBrush getBackground(Header header) { return BG; }

  public static class Header
  {
  }

  static final BBrush FG = BColor.make(0, 0, 0).toBrush();
  static final BBrush BG = BColor.make(224, 224, 224).toBrush();
}
