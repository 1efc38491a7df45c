// Stand-in for the host framework's look-and-feel theme: fixed fonts and brushes, nothing is drawn.
package com.tridium.ui.theme;

import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.BFont;

public class Theme
{
  public static Theme widget() { return THEME; }
  public static Theme label() { return THEME; }
  public static Theme table() { return THEME; }

  public BFont getBoldText() { return boldText; }
  public BFont getCellFont() { return cellFont; }
  public BBrush getDropOkForeground() { return dropOkFg; }
  public BBrush getDropOkBackground() { return dropOkBg; }

  private final BFont boldText = new BFont();
  private final BFont cellFont = new BFont();
  private final BBrush dropOkFg = BColor.make(0, 0, 0).toBrush();
  private final BBrush dropOkBg = BColor.make(204, 255, 204).toBrush();

  private static final Theme THEME = new Theme();
}
