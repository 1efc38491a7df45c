// Stand-in for the host framework's agent entry: an agent type registered on a type.
package javax.baja.agent;

import javax.baja.registry.TypeInfo;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class AgentInfo
{
  public AgentInfo(String agentTypeSpec) { this.spec = agentTypeSpec; }

  /** "module:TypeName" of the agent type. */
  public String getAgentId() { return spec; }

  public TypeInfo getAgentType()
  {
    Type t = Sys.getRegistry().getType(spec);
    if (t == null) throw new IllegalStateException("Unknown agent type " + spec);
    return t.getTypeInfo();
  }

  /** A new instance of the agent type. */
  public BObject getInstance() { return getAgentType().getType().getInstance(); }

  public String toString() { return spec; }

  private final String spec;
}
