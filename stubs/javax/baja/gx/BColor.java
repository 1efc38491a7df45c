// Stand-in for the host framework's RGB color.
package javax.baja.gx;

public class BColor
{
  public static final BColor red = make(255, 0, 0);

  public static BColor make(int r, int g, int b)
  {
    return new BColor(r, g, b);
  }

  private BColor(int r, int g, int b)
  {
    this.r = r;
    this.g = g;
    this.b = b;
  }

  public BBrush toBrush()
  {
    return new BBrush(this);
  }

  public String toString()
  {
    return "#" + String.format("%02x%02x%02x", r, g, b);
  }

  private final int r, g, b;
}
