// Stand-in for the host framework's slot: a named property, action or topic of a complex.
package javax.baja.sys;

public abstract class Slot
{
  Slot(int flags, BFacets facets)
  {
    this.flags = flags;
    this.facets = facets;
  }

  /** The field name for a frozen slot (set when the class's slots are collected), the given name for a dynamic one. */
  public String getName() { return name; }

  public int getFlags() { return flags; }

  public BFacets getFacets() { return facets == null ? BFacets.NULL : facets; }

  public boolean isDynamic() { return dynamic; }

  public String toString() { return name; }

  /** A frozen slot that a subclass re-declares (with another default) is the slot it overrides. */
  public boolean equals(Object o) { return o instanceof Slot && root() == ((Slot)o).root(); }

  public int hashCode() { return System.identityHashCode(root()); }

  private Slot root() { return overrides == null ? this : overrides.root(); }

  String name;
  Slot overrides;
  final int flags;
  final BFacets facets;
  boolean dynamic;
}
