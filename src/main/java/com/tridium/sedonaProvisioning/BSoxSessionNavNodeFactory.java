/*
 * Gives each connected Sox session a single navigation node, the platform tools node, whose
 * construction already scans for matching tools.
 */
package com.tridium.sedonaProvisioning;

import com.tridium.nsedona.sox.BSoxSession;
import com.tridium.platform.BSessionNavNode;
import com.tridium.platform.BSessionNavNodeFactory;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BSoxSessionNavNodeFactory
 *
 */
public class BSoxSessionNavNodeFactory 
  extends BSessionNavNodeFactory
{

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

/*
 * Reflector Start
 */
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSoxSessionNavNodeFactory.class);
  /*
   * Reflector End
   */
  
  public void connect()
  {
    // The cast assumes the nav session is a BSoxSession and throws ClassCastException for any
    // other session.
    BSoxSession session = (BSoxSession)this.getNavSession();
    setNavNodes(new BSessionNavNode[]{ new BPlatformToolsNode(session)});
  }
}
