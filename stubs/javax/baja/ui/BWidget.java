// Stand-in for the host framework's widget base: a component holding its child widgets and state; nothing is drawn.
package javax.baja.ui;

import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.ui.event.BMouseEvent;

public class BWidget
  extends BComponent
{
  public void setVisible(boolean visible) { this.visible = visible; }
  public boolean isVisible() { return visible; }

  public void setEnabled(boolean enabled) { this.enabled = enabled; }
  public boolean isEnabled() { return enabled; }

  /** Nothing is drawn, so there is nothing to lay out or paint. */
  public void relayout() {}
  public void repaint() {}

  /** The nearest shell above this widget, or null. */
  public BWidgetShell getShell()
  {
    BComplex c = this;
    while (c != null && !(c instanceof BWidgetShell)) c = c.getParent();
    return (BWidgetShell)c;
  }

  public void mouseDragStarted(BMouseEvent event) {}

  /** Puts w in the named child slot (replacing what was there); null just clears it. */
  protected final void setChild(String name, BWidget w)
  {
    BValue old = get(name);
    if (old != null) remove(old);
    if (w == null) return;
    if (w.getParent() != null) ((BComponent)w.getParent()).remove(w);
    add(name, w);
  }

  private boolean visible = true;
  private boolean enabled = true;
}
