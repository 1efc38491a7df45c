// Stand-in for the host platform module's factory of the nav nodes under a session (registered as an agent on the session type).
package com.tridium.platform;

import java.util.ArrayList;
import javax.baja.agent.AgentList;
import javax.baja.naming.BISession;
import javax.baja.nav.BINavNode;
import javax.baja.sys.BObject;

public abstract class BSessionNavNodeFactory
  extends BObject
{
  /** Called when the session connects; the factory publishes its nodes with setNavNodes. */
  public abstract void connect();

  /** The session the factory serves (given when the session connects). */
  public BISession getNavSession() { return session; }

  public void setNavNodes(BSessionNavNode[] nodes) { this.nodes = nodes; }

  /** The nav children of a connected session: the nodes of every factory registered on its type. */
  public static BINavNode[] makeNavChildren(BISession session)
  {
    ArrayList<BINavNode> r = new ArrayList<BINavNode>();
    AgentList agents = ((BObject)session).getAgents(null);
    for (int i = 0; i < agents.size(); ++i)
    {
      if (!BSessionNavNodeFactory.class.isAssignableFrom(agents.get(i).getAgentType().getType().getTypeClass())) continue;
      BSessionNavNodeFactory f = (BSessionNavNodeFactory)agents.get(i).getInstance();
      f.session = session;
      f.connect();
      if (f.nodes != null) for (BSessionNavNode n : f.nodes) r.add(n);
    }
    return r.toArray(new BINavNode[r.size()]);
  }

  private BISession session;
  BSessionNavNode[] nodes;
}
