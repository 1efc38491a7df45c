// Stand-in for the host framework's hyperlink request: the ord to open.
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
  }

  public final BOrd ord;
}
