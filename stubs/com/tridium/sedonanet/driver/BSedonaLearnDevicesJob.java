// Stand-in for sedonanet's device discovery job (collects the network's discovered devices).
package com.tridium.sedonanet.driver;

import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BSedonaLearnDevicesJob
  extends BComponent
{
  /** The types of a and b are not shown by the project, which passes nulls. */
  public BSedonaLearnDevicesJob(Object a, Object b, BSedonaBaseNetwork network)
  {
    this.network = network;
  }

  /** Starts the job and returns its ord. */
  public BOrd submit(Context cx)
  {
    throw new UnsupportedOperationException("not yet");
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSedonaLearnDevicesJob.class);

  private final BSedonaBaseNetwork network;
}
