// Stand-in for the host framework's action slot; invoking it runs the component's do<Name> method.
package javax.baja.sys;

public final class Action extends Slot
{
  Action(int flags, BFacets facets) { super(flags, facets); }
}
