// Stand-in for the host driver framework's device manager view (on a network or device folder).
package javax.baja.driver.ui.device;

import javax.baja.driver.BDeviceNetwork;
import javax.baja.sys.BComplex;
import javax.baja.workbench.mgr.BAbstractManager;
import javax.baja.workbench.mgr.MgrColumn;

public abstract class BDeviceManager
  extends BAbstractManager
{
  /** The network the loaded value is, or is under; null before load. */
  public BDeviceNetwork getNetwork()
  {
    Object v = getCurrentValue();
    BComplex c = v instanceof BComplex ? (BComplex)v : null;
    while (c != null && !(c instanceof BDeviceNetwork)) c = c.getParent();
    return (BDeviceNetwork)c;
  }

  protected MgrColumn colName = new MgrColumn("name");
  protected MgrColumn colType = new MgrColumn("type");
  protected MgrColumn colStatus = new MgrColumn("status");
  protected MgrColumn colEnabled = new MgrColumn("enabled");
  protected MgrColumn colHealth = new MgrColumn("health");
  protected MgrColumn colFaultCause = new MgrColumn("faultCause");
}
