// Stand-in for the host framework's label: it holds its text, image and looks.
package javax.baja.ui;

import javax.baja.gx.BBrush;
import javax.baja.gx.BFont;
import javax.baja.gx.BImage;
import javax.baja.ui.enums.BHalign;

/**
 * Keeps text, image, font, alignment and foreground in plain fields; only the text can be read
 * back, and nothing is drawn.
 */
public class BLabel
  extends BWidget
{
  public BLabel() {}
  public BLabel(String text) { this.text = text; }
  public BLabel(BImage image) { this.image = image; }
  public BLabel(BImage image, String text) { this.image = image; this.text = text; }
  public BLabel(String text, BFont font) { this.text = text; this.font = font; }
  public BLabel(String text, BFont font, BHalign halign) { this.text = text; this.font = font; this.halign = halign; }

  public String getText() { return text; }
  public void setText(String text) { this.text = text; }
  public void setImage(BImage image) { this.image = image; }
  public void setForeground(BBrush foreground) { this.foreground = foreground; }
  public void setFont(BFont font) { this.font = font; }
  public void setHalign(BHalign halign) { this.halign = halign; }

  private String text;
  private BImage image;
  private BFont font;
  private BHalign halign;
  private BBrush foreground;
}
