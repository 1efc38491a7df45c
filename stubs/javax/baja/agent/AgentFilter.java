// Stand-in for the host framework's agent filter.
package javax.baja.agent;

import javax.baja.sys.Type;

public abstract class AgentFilter
{
  public abstract boolean include(AgentInfo agent);

  /** Keeps the agents whose type is, extends or implements t. */
  public static AgentFilter is(final Type t)
  {
    return new AgentFilter()
    {
      public boolean include(AgentInfo a) { return a.getAgentType().getType().is(t); }
    };
  }
}
