// Stand-in for the host framework's registry entry of a type (display name, lexicon, icon).
package javax.baja.registry;

import javax.baja.sys.BIcon;
import javax.baja.sys.Context;
import javax.baja.sys.Type;
import javax.baja.util.Lexicon;

public class TypeInfo
{
  public TypeInfo(Type type) { this.type = type; }

  public Type getType() { return type; }

  public String getTypeName() { return type.getTypeName(); }

  public String getModuleName() { return type.getModuleName(); }

  /** The module lexicon's "<TypeName>.displayName", else the type name split into words. */
  public String getDisplayName(Context cx)
  {
    return getLexicon(cx).get(getTypeName() + ".displayName", getTypeName().replaceAll("([a-z0-9])([A-Z])", "$1 $2"));
  }

  /**
   * Ignores cx; the framework picks the lexicon's language from the context.
   */
  public Lexicon getLexicon(Context cx) { return Lexicon.make(getModuleName()); }

  /** The module lexicon's "<TypeName>.icon" ord, else a placeholder. */
  public BIcon getIcon(Context cx)
  {
    String ord = getLexicon(cx).get(getTypeName() + ".icon", null);
    return ord != null ? BIcon.make(ord) : BIcon.std("object.png");
  }

  /** "module:TypeName". */
  public String toString() { return type.getTypeSpec(); }

  private final Type type;
}
