// Stand-in for the host's SOX session to a Sedona device (the local-store platform): the device folder its address names.
package com.tridium.nsedona.sox;

import com.tridium.nsedona.env.SedonaEnv;
import com.tridium.platform.BSessionNavNodeFactory;

import javax.baja.naming.BISession;
import javax.baja.naming.BOrd;
import javax.baja.nav.BINavNode;
import javax.baja.sys.BIcon;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BSoxSession
  extends BObject
  implements BISession, BISoxPlatform, BINavNode
{
  /** The device's address, or a "sox:<address>" ord. */
  public BSoxSession(String address)
  {
    this.address = address.startsWith("sox:") ? address.substring(4) : address;
  }

  public BObject asObject()
  {
    return this;
  }

  public SedonaEnv getSedonaEnv()
  {
    return env;
  }

  public PlatformSession openPlatformSession(Object arg)
    throws Exception
  {
    return new PlatformSession(this, new DeviceFolder(address));
  }

  /** Remembers the app file that changed (the platform's offline copy of its app). */
  public void appUpdated(BOrd appFileOrd)
    throws Exception
  {
    appFile = appFileOrd;
  }

  public BOrd getNavOrd() { return BOrd.make("sox:" + address); }
  public String getNavDisplayName(Context cx) { return address; }
  public BIcon getNavIcon() { return BIcon.std("platform.png"); }

  /** The nodes of the nav node factories registered on the session type (e.g. the platform tools). */
  public BINavNode[] getNavChildren() { return BSessionNavNodeFactory.makeNavChildren(this); }
  public boolean hasNavChildren() { return true; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSoxSession.class);

  public final String address;
  public BOrd appFile;
  private final SedonaEnv env = new SedonaEnv();
}
