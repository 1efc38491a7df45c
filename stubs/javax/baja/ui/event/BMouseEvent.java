// Stand-in for the host framework's mouse event (a position in the widget).
package javax.baja.ui.event;

public class BMouseEvent
{
  public BMouseEvent(double x, double y)
  {
    this.x = x;
    this.y = y;
  }

  public double getY() { return y; }

  private final double x, y;
}
