// Stand-in for the host framework's orientation enum.
package javax.baja.ui.enums;

public final class BOrientation
{
  public static final BOrientation vertical = new BOrientation("vertical");

  private BOrientation(String tag) { this.tag = tag; }
  public String toString() { return tag; }

  private final String tag;
}
