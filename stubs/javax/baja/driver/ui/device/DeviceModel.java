// Stand-in for the host driver framework's device manager model: its rows are the devices and device folders.
package javax.baja.driver.ui.device;

import javax.baja.driver.BDevice;
import javax.baja.driver.BDeviceFolder;
import javax.baja.sys.BComponent;
import javax.baja.workbench.mgr.MgrModel;

public abstract class DeviceModel
  extends MgrModel
{
  public DeviceModel(BDeviceManager manager)
  {
    super(manager);
  }

  protected boolean include(BComponent c) { return c instanceof BDevice || c instanceof BDeviceFolder; }
}
