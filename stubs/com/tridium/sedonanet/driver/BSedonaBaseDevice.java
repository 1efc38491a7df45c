// Stand-in for sedonanet's Sedona device base class (address, SOX and chopan access).
package com.tridium.sedonanet.driver;

import com.tridium.nsedona.env.SedonaEnv;
import com.tridium.nsedona.sox.BISoxPlatform;
import com.tridium.nsedona.sox.DeviceFolder;
import com.tridium.nsedona.sox.PlatformSession;
import com.tridium.sedonanet.chopan.ChopanComm;

import java.util.concurrent.atomic.AtomicInteger;

import javax.baja.agent.AgentList;
import javax.baja.driver.BDevice;
import javax.baja.naming.BOrd;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

import sedona.sox.SoxClient;

public abstract class BSedonaBaseDevice
  extends BDevice
  implements BISoxPlatform
{
  public static final Property address = newProperty(0, BSedonaAddress.DEFAULT, null);

  public BSedonaAddress getAddress() { return (BSedonaAddress)get(address); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSedonaBaseDevice.class);

  public BSedonaBaseNetwork getSedonaNetwork()
  {
    return (BSedonaBaseNetwork)getNetwork();
  }

  /** The agents on this device, less the device tools whose isToolForDevice(this) says no. */
  public AgentList getAgents(Context cx)
  {
    AgentList r = super.getAgents(cx);
    for (int i = r.size() - 1; i >= 0; i--)
      if (BIDeviceSoxPlatformTool.class.isAssignableFrom(r.get(i).getAgentType().getType().getTypeClass())
        && !((BIDeviceSoxPlatformTool)r.get(i).getInstance()).isToolForDevice(this)) r.remove(r.get(i).getAgentId());
    return r;
  }

  /** A connected SOX client to this device (the device folder of its address); the caller closes it. */
  public SoxClient makeSoxClient(boolean b)
    throws Exception
  {
    return new SoxClient(new DeviceFolder(getAddress().getIp()));
  }

  /** Chopan access to this device. */
  public ChopanComm chopanComm()
  {
    return new ChopanComm();
  }

  /** A fresh transaction id per request. */
  public int xid()
  {
    return xids.incrementAndGet();
  }

////////////////////////////////////////////////////////////////
// BISoxPlatform: the device folder of the address
////////////////////////////////////////////////////////////////

  public SedonaEnv getSedonaEnv()
  {
    return env;
  }

  public PlatformSession openPlatformSession(Object arg)
    throws Exception
  {
    return new PlatformSession(this, new DeviceFolder(getAddress().getIp()));
  }

  /** Remembers the app file that changed (the platform's offline copy of its app). */
  public void appUpdated(BOrd appFileOrd)
  {
    appFile = appFileOrd;
  }

  public BOrd appFile;
  private final SedonaEnv env = new SedonaEnv();
  private static final AtomicInteger xids = new AtomicInteger();
}
