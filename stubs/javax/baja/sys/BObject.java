// Stand-in for the host framework's root object class.
package javax.baja.sys;

import javax.baja.agent.AgentList;

public abstract class BObject
{
  public static final Type TYPE = Sys.loadType(BObject.class);

  public BObject() {}

  /** Subclasses return their TYPE; the default is the Type of the runtime class. */
  public Type getType() { return Sys.loadType(getClass()); }

  public String toString(Context cx) { return getType().toString(); }

  public String toString() { return toString(null); }

  public boolean equivalent(Object o) { return equals(o); }

  /** The agents (views, tools, editors) registered on this object's type and its supertypes. */
  public AgentList getAgents(Context cx) { return Sys.getRegistry().getAgents(getType().getTypeInfo()); }

  public BIcon getIcon() { return BIcon.std("object.png"); }

  /** Framework back door; nothing answers it by default. */
  public Object fw(int id, Object a, Object b, Object c, Object d) { return null; }

  public BObject asObject() { return this; }
}
