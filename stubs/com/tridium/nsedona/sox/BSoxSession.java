// Stand-in for the host's SOX session to a Sedona device (the local-store platform).
package com.tridium.nsedona.sox;

import com.tridium.nsedona.env.SedonaEnv;

import javax.baja.naming.BISession;
import javax.baja.naming.BOrd;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BSoxSession
  extends BObject
  implements BISession, BISoxPlatform
{
  public BObject asObject()
  {
    return this;
  }

  public SedonaEnv getSedonaEnv()
  {
    throw new UnsupportedOperationException("not yet");
  }

  public PlatformSession openPlatformSession(Object arg)
    throws Exception
  {
    throw new UnsupportedOperationException("not yet");
  }

  public void appUpdated(BOrd appFileOrd)
    throws Exception
  {
    throw new UnsupportedOperationException("not yet");
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSoxSession.class);
}
