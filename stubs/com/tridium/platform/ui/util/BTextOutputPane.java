// Stand-in for the host platform module's scrolling text output pane; text is appended from any thread.
package com.tridium.platform.ui.util;

import javax.baja.ui.BWidget;

public class BTextOutputPane
  extends BWidget
{
  public void setUseAutoScroll(boolean autoScroll) { this.autoScroll = autoScroll; }

  public synchronized void append(String s) { text.append(s); }
  public synchronized void clear() { text.setLength(0); }
  public synchronized String getText() { return text.toString(); }

  private final StringBuffer text = new StringBuffer();
  private boolean autoScroll;
}
