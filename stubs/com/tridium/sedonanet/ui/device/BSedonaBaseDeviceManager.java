// Stand-in for the Sedona network module's device manager base (Sedona address, credentials and app columns).
package com.tridium.sedonanet.ui.device;

import javax.baja.driver.ui.device.BDeviceManager;
import javax.baja.workbench.mgr.MgrColumn;

public abstract class BSedonaBaseDeviceManager
  extends BDeviceManager
{
  protected MgrColumn colAddress = new MgrColumn("address");
  protected MgrColumn colCredentials = new MgrColumn("credentials");
  protected MgrColumn colApp = new MgrColumn("app");
}
