// Stand-in for the host driver framework's device manager model.
package javax.baja.driver.ui.device;

import javax.baja.workbench.mgr.MgrModel;

public abstract class DeviceModel
  extends MgrModel
{
  public DeviceModel(BDeviceManager manager)
  {
    super(manager);
  }
}
