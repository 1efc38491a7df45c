// Stand-in for the host framework's vertical alignment enum.
package javax.baja.ui.enums;

public final class BValign
{
  public static final BValign top = new BValign("top");

  private BValign(String tag) { this.tag = tag; }
  public String toString() { return tag; }

  private final String tag;
}
