// Stand-in for the host framework's property slot.
package javax.baja.sys;

public final class Property extends Slot
{
  Property(int flags, BValue def, BFacets facets)
  {
    super(flags, facets);
    this.def = def;
  }

  /** The default value; a loader decodes text with ((BSimple)getDefaultValue()).decodeFromString(text). */
  public BValue getDefaultValue() { return def; }

  private final BValue def;
}
