// Stand-in for the host framework's ordered, editable list of agents.
package javax.baja.agent;

import java.util.ArrayList;

public class AgentList
{
  public AgentList() {}

  public void add(AgentInfo a) { list.add(a); }

  public int size() { return list.size(); }

  public AgentInfo get(int i) { return list.get(i); }

  public AgentList filter(AgentFilter f)
  {
    AgentList r = new AgentList();
    for (AgentInfo a : list) if (f.include(a)) r.add(a);
    return r;
  }

  /** Removes the agent with that type spec, e.g. "sedonanet:SedonaDeviceManager". */
  public void remove(String typeSpec)
  {
    for (int i = list.size() - 1; i >= 0; i--) if (list.get(i).getAgentId().equals(typeSpec)) list.remove(i);
  }

  public String toString() { return list.toString(); }

  private final ArrayList<AgentInfo> list = new ArrayList<AgentInfo>();
}
