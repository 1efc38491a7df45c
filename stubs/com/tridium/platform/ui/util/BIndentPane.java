// Stand-in for the host platform module's pane of lines; children added after indent() are indented one more step.
package com.tridium.platform.ui.util;

import javax.baja.ui.BLabel;
import javax.baja.ui.BWidget;

public class BIndentPane
  extends BWidget
{
  public void add(BWidget w)
  {
    add(null, w);
  }

  /** A line of text; "" gives a blank line. */
  public void add(String text)
  {
    add(new BLabel(text));
  }

  /** Indenting only matters when drawing, which never happens. */
  public void indent() {}
}
