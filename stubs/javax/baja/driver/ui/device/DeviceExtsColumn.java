// Stand-in for the host driver framework's column listing the extensions a device type carries.
package javax.baja.driver.ui.device;

import javax.baja.driver.BDevice;
import javax.baja.workbench.mgr.MgrColumn;

public class DeviceExtsColumn
  extends MgrColumn
{
  /** prototype: a device of the type whose extensions are listed. */
  public DeviceExtsColumn(BDevice prototype)
  {
    super("exts");
    this.prototype = prototype;
  }

  public final BDevice prototype;
}
