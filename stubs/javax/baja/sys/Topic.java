// Stand-in for the host framework's topic slot: an event a component fires to its links.
package javax.baja.sys;

public final class Topic extends Slot
{
  Topic(int flags, BFacets facets) { super(flags, facets); }
}
