// Stand-in for sedonanet's device discovery job: it keeps the network's discovered devices as its children.
package com.tridium.sedonanet.driver;

import javax.baja.job.BJob;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BSedonaLearnDevicesJob
  extends BJob
{
  /** The types of a and b are not shown by the project, which passes nulls. */
  public BSedonaLearnDevicesJob(Object a, Object b, BSedonaBaseNetwork network)
  {
    this.network = network;
  }

  protected void run(Context cx)
    throws Exception
  {
    BSedonaLearnDeviceEntry[] found = network.getDiscoveredDevices();
    for (int i = 0; i < found.length; ++i) add("device?", found[i]);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSedonaLearnDevicesJob.class);

  private final BSedonaBaseNetwork network;
}
