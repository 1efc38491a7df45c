// Stand-in for the host framework's device base class.
package javax.baja.driver;

import javax.baja.driver.ping.BIPingable;
import javax.baja.status.BStatus;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BDevice
  extends BComponent
  implements BIPingable
{
  public static final Property status = newProperty(Flags.READONLY | Flags.TRANSIENT, BStatus.ok, null);
  public static final Property faultCause = newProperty(Flags.READONLY | Flags.TRANSIENT, "", null);
  public static final Property enabled = newProperty(0, true, null);

  public static final Action ping = newAction(0, null);

  public BStatus getStatus() { return (BStatus)get(status); }
  public String getFaultCause() { return getString(faultCause); }
  public boolean getEnabled() { return getBoolean(enabled); }

  /** Invokes the ping action, which runs doPing(). */
  public void ping() { invoke(ping, null, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDevice.class);

  public abstract Type getNetworkType();

  /** The ancestor network, also through device folders. */
  public BDeviceNetwork getNetwork()
  {
    return BDeviceNetwork.find(getParent());
  }

  public boolean isParentLegal(BComponent parent)
  {
    return parent instanceof BDeviceNetwork || parent instanceof BDeviceFolder;
  }

  public void changed(Property p, Context cx)
  {
    super.changed(p, cx);
    if (p.getName().equals("enabled")) updateStatus();
  }

////////////////////////////////////////////////////////////////
// Status
////////////////////////////////////////////////////////////////

  public boolean isDown() { return downCause != null; }

  public void pingOk()
  {
    downCause = null;
    updateStatus();
  }

  public void pingFail(String cause)
  {
    downCause = cause == null ? "" : cause;
    updateStatus();
  }

  public void configOk()
  {
    configCause = null;
    updateStatus();
  }

  public void configFail(String cause)
  {
    configCause = cause == null ? "" : cause;
    updateStatus();
  }

  /** faultCause shows the config fault, else the down cause. */
  private void updateStatus()
  {
    int bits = (getEnabled() ? 0 : BStatus.DISABLED) | (configCause != null ? BStatus.FAULT : 0) | (downCause != null ? BStatus.DOWN : 0);
    String c = configCause != null ? configCause : downCause;
    set(status, BStatus.make(bits), null);
    setString(faultCause, c == null ? "" : c, null);
  }

  private volatile String downCause;
  private volatile String configCause;
}
