// Stand-in for the host framework's image: only its source ord is kept, nothing is loaded.
package javax.baja.gx;

import javax.baja.sys.BIcon;

public class BImage
{
  public static final BImage NULL = new BImage("", false);

  public static BImage make(String uri)
  {
    return new BImage(uri, false);
  }

  /** The image of an icon; null for a null icon. */
  public static BImage make(BIcon icon)
  {
    return icon == null ? null : new BImage(icon.getOrd(), false);
  }

  private BImage(String uri, boolean disabled)
  {
    this.uri = uri;
    this.disabled = disabled;
  }

  public BImage getDisabledImage()
  {
    return new BImage(uri, true);
  }

  public String toString()
  {
    return disabled ? uri + " (disabled)" : uri;
  }

  private final String uri;
  private final boolean disabled;
}
