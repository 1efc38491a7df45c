package com.tridium.sedonaProvisioning;

import javax.baja.agent.BIAgent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

import sedona.platform.PlatformManifest;

/**
 * BISoxPlatformTool
 *
 */
public interface BISoxPlatformTool
  extends BIAgent
{

////////////////////////////////////////////////////////////////
// Interfaces
////////////////////////////////////////////////////////////////

  /**
   * Return if the passed in platform can be handled by this tool
   *
   * @param pm  The manifest of the running platform
   * @return <code>true</code> if this tool is valid for the running platform
   *         <code>false</code> otherwise.
   */
  public boolean isToolForPlatform(PlatformManifest pm);

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

/*
 * Reflector Start
 */
  
  /**
   * Registers this interface with the Niagara type system so agents implementing it can be found
   * through the registry. Interface fields are implicitly static and final, so TYPE is computed
   * once when the interface is first initialized.
   */
  Type TYPE = Sys.loadType(BISoxPlatformTool.class);
  
/*
 * Reflector End
 */

}
