/*
 * Builds the navigation children under a Sox session from the registered platform tool agents. The
 * constructor immediately calls reloadTools. That method reads the platform manifest over a
 * platform session, asks every registered BISoxPlatformTool agent whether it handles that
 * manifest, and keeps a sorted array of session nav nodes for the tools that accept it.
 * getNavChildren and hasNavChildren only read that array.
 */
package com.tridium.sedonaProvisioning;

import com.tridium.nsedona.sox.BISoxPlatform;
import com.tridium.nsedona.sox.BSoxSession;
import com.tridium.nsedona.sox.PlatformSession;
import com.tridium.platform.BSessionNavNode;
import com.tridium.sedonaProvisioning.ui.tools.BToolsView;

import javax.baja.agent.AgentFilter;
import javax.baja.agent.AgentList;
import javax.baja.naming.BISession;
import javax.baja.nav.BINavNode;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Array;

import sedona.platform.PlatformManifest;

/**
 * BPlatformToolsNode
 *
 */
public class BPlatformToolsNode   extends BSessionNavNode {
////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

/*
 * Reflector Start
 */
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPlatformToolsNode.class);
/*
 * Reflector End
 */

////////////////////////////////////////////////////////////////
// Children
////////////////////////////////////////////////////////////////

  public BINavNode[] getNavChildren()
  {
    return children;
  }
  
  public boolean hasNavChildren()
  {
    return (children != null) && (children.length > 0);
  }
  
  public void reloadTools(BSoxSession platform)
  {
    // Stays null if opening the platform session or reading the manifest throws, because the
    // exception is discarded; each tool is then asked with null.
    PlatformManifest pm = null;
    try {
       PlatformSession session = platform.openPlatformSession(null);
       pm = session.getPlatformManifest();
    } catch (Exception se) {
    }

    Array kids = new Array(BINavNode.class);

    AgentList toolTypes = Sys.getRegistry().getAgents(BISoxPlatform.TYPE.getTypeInfo()).filter(AgentFilter.is(BISoxPlatformTool.TYPE));

    for (int i = 0; i < toolTypes.size(); i++) {
      BISoxPlatformTool t = (BISoxPlatformTool)toolTypes.get(i).getInstance();

      if(t.isToolForPlatform(pm)) {
        platform.fw(9900, t.getType().getTypeSpec().toString(), null, null, null);
        kids.add(new BSessionNavNode(platform, t.getType()));
      }
    }
    // Replaces the whole child array on each reload; trim yields an array sized to the accepted
    // tools, which may be empty.
    children = (BINavNode[])kids.sort().trim();
  }
  
  public BPlatformToolsNode(BISession session)
  {
    super(session,  BToolsView.TYPE);
    BSoxSession platform = (BSoxSession)session;
    reloadTools(platform);
  }
  
  protected BINavNode[] children;
}
