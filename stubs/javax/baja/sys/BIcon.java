// Stand-in for the host framework's icon: it only holds the image ord (nothing is drawn).
package javax.baja.sys;

public final class BIcon extends BSimple
{
  public static final Type TYPE = Sys.loadType(BIcon.class);

  /** A standard icon, e.g. std("monitor.png"). */
  public static BIcon std(String name) { return new BIcon("module://icons/x16/" + name); }

  public static BIcon make(String ord) { return new BIcon(ord); }

  public String getOrd() { return ord; }

  public String encodeToString() { return ord; }

  public BObject decodeFromString(String s) { return make(s); }

  private BIcon(String ord) { this.ord = ord; }

  private final String ord;
}
