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

  String name;
  final int flags;
  final BFacets facets;
  boolean dynamic;
}
