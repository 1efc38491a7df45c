// Stand-in for the Sedona network module's device manager controller base.
package com.tridium.sedonanet.ui.device;

import javax.baja.driver.ui.device.DeviceController;

public class SedonaBaseDeviceController
  extends DeviceController
{
  public SedonaBaseDeviceController(BSedonaBaseDeviceManager manager)
  {
    super(manager);
  }
}
