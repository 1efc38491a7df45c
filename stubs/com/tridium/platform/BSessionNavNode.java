// Stand-in for the host platform module's nav node under a session that opens a view or tool type.
package com.tridium.platform;

import javax.baja.naming.BISession;
import javax.baja.naming.BOrd;
import javax.baja.nav.BINavNode;
import javax.baja.sys.BIcon;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Type;

public class BSessionNavNode
  extends BObject
  implements BINavNode
{
  public BSessionNavNode(BISession session, Type viewType)
  {
    this.session = session;
    this.viewType = viewType;
  }

  /** A node that opens one view has no children. */
  public BINavNode[] getNavChildren() { return new BINavNode[0]; }
  public boolean hasNavChildren() { return false; }

  public String getNavDisplayName(Context cx) { return viewType.getTypeInfo().getDisplayName(cx); }
  public BIcon getNavIcon() { return viewType.getTypeInfo().getIcon(null); }

  /** The session's ord with "view:" and the view type. */
  public BOrd getNavOrd() { return BOrd.make(((BINavNode)session).getNavOrd(), "view:" + viewType.getTypeSpec()); }

  /** Nodes sort by their display names. */
  public String toString(Context cx) { return getNavDisplayName(cx); }

  final BISession session;
  final Type viewType;
}
