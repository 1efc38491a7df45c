// Stand-in for the host framework's hyperlink request: the ord to open and the mouse event that asked for it.
package javax.baja.ui;

import javax.baja.naming.BOrd;
import javax.baja.ui.event.BMouseEvent;

public class HyperlinkInfo
{
  public HyperlinkInfo(BOrd ord)
  {
    this(ord, null);
  }

  public HyperlinkInfo(BOrd ord, BMouseEvent event)
  {
    this.ord = ord;
    this.event = event;
  }

  public final BOrd ord;
  public final BMouseEvent event;
}
