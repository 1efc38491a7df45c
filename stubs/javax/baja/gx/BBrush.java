// Stand-in for the host framework's paint brush (here a solid color).
package javax.baja.gx;

public class BBrush
{
  BBrush(BColor color)
  {
    this.color = color;
  }

  public String toString()
  {
    return color.toString();
  }

  private final BColor color;
}
