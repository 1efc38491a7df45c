// Stand-in for the host driver framework's column listing the extensions (child components) a device type carries.
package javax.baja.driver.ui.device;

import javax.baja.driver.BDevice;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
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

  /** The names of the row's component properties that the prototype carries too. */
  public String getValue(BComponent row)
  {
    StringBuilder s = new StringBuilder();
    for (Property p : prototype.getPropertiesArray())
      if (prototype.get(p) instanceof BComponent && row.get(p.getName()) instanceof BComponent)
        s.append(s.length() == 0 ? "" : ", ").append(p.getName());
    return s.toString();
  }

  public final BDevice prototype;
}
