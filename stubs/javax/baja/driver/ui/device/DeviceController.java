// Stand-in for the host driver framework's device manager controller: a learned device becomes a new device of the network's type.
package javax.baja.driver.ui.device;

import javax.baja.sys.BComponent;
import javax.baja.workbench.mgr.MgrController;

public class DeviceController
  extends MgrController
{
  public DeviceController(BDeviceManager manager)
  {
    super(manager);
  }

  /** A device of the network's device type with the learned values (e.g. its address). */
  protected BComponent newComponent(BComponent learned)
  {
    BComponent d = (BComponent)((BDeviceManager)getManager()).getNetwork().getDeviceType().getInstance();
    d.copyFrom(learned);
    return d;
  }
}
