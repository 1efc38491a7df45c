// Stand-in for sedonanet's interface of Sedona platform tools offered on a Sedona device.
package com.tridium.sedonanet.driver;

import javax.baja.agent.BIAgent;

public interface BIDeviceSoxPlatformTool
  extends BIAgent
{
  /** Return true if this tool works on the given device. */
  public boolean isToolForDevice(BSedonaBaseDevice device);
}
