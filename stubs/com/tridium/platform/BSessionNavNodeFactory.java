// Stand-in for the host platform module's factory of the nav nodes under a session.
package com.tridium.platform;

import javax.baja.naming.BISession;
import javax.baja.sys.BObject;

public abstract class BSessionNavNodeFactory
  extends BObject
{
  /** Called when the session connects; the factory publishes its nodes with setNavNodes. */
  public abstract void connect();

  /** The session the factory serves (given when the session connects). */
  public BISession getNavSession() { throw new UnsupportedOperationException("not yet"); }

  public void setNavNodes(BSessionNavNode[] nodes) { this.nodes = nodes; }

  BSessionNavNode[] nodes;
}
