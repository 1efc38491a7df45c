// Stand-in for the host's Sedona platform interface (a device reachable over SOX).
package com.tridium.nsedona.sox;

import com.tridium.nsedona.env.SedonaEnv;

import javax.baja.naming.BOrd;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public interface BISoxPlatform
{
  /** The platform component. */
  public BObject asObject();

  public SedonaEnv getSedonaEnv();

  /** Opens a session to the device; only null is passed. */
  public PlatformSession openPlatformSession(Object arg)
    throws Exception;

  /** Tells the platform that the app file at that ord changed. */
  public void appUpdated(BOrd appFileOrd)
    throws Exception;

  public static final Type TYPE = Sys.loadType(BISoxPlatform.class);
}
