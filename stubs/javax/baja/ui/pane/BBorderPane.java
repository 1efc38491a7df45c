// Stand-in for the host framework's pane that wraps one widget in a margin, a border and an optional label.
package javax.baja.ui.pane;

import javax.baja.ui.BBorder;
import javax.baja.ui.BLabel;
import javax.baja.ui.BWidget;

public class BBorderPane
  extends BWidget
{
  public BBorderPane() {}

  public BBorderPane(BWidget content) { setContent(content); }

  /** The margins only matter when drawing, which never happens. */
  public BBorderPane(BWidget content, double top, double right, double bottom, double left) { setContent(content); }

  public void setContent(BWidget content) { setChild("content", content); }
  public void setLabel(BLabel label) { setChild("label", label); }
  public void setBorder(BBorder border) { this.border = border; }

  private BBorder border;
}
