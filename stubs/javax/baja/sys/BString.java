// Stand-in for the host framework's string simple.
package javax.baja.sys;

public final class BString extends BSimple
{
  public static final BString DEFAULT = new BString("");
  public static final Type TYPE = Sys.loadType(BString.class);

  public static BString make(String s) { return s.length() == 0 ? DEFAULT : new BString(s); }

  public String getString() { return value; }

  public String encodeToString() { return value; }

  public BObject decodeFromString(String s) { return make(s); }

  private BString(String v) { this.value = v; }

  private final String value;
}
