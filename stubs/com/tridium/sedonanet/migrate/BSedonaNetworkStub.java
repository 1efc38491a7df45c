// Stand-in for sedonanet's placeholder of an old Sedona network in a bog being migrated.
package com.tridium.sedonanet.migrate;

import com.tridium.sedonanet.driver.BSedonaBaseDevice;
import com.tridium.sedonanet.driver.BSedonaBaseNetwork;
import com.tridium.sedonanet.driver.BSedonaLearnDeviceEntry;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BSedonaNetworkStub
  extends BSedonaBaseNetwork
{
  public Type getDeviceType() { return BSedonaBaseDevice.TYPE; }
  public BSedonaLearnDeviceEntry[] getDiscoveredDevices() { return new BSedonaLearnDeviceEntry[0]; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSedonaNetworkStub.class);
}
