// Stand-in for the host framework's drag image: the names of the dragged objects in a font.
package javax.baja.ui.transfer;

import javax.baja.gx.BFont;
import javax.baja.space.Mark;

public class SimpleDragRenderer
{
  public SimpleDragRenderer(Mark mark)
  {
  }

  public BFont font;
}
