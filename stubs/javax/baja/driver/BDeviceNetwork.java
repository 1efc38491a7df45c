// Stand-in for the host framework's device network base class.
package javax.baja.driver;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.baja.driver.ping.BIPingable;
import javax.baja.driver.ping.BPingMonitor;
import javax.baja.license.Feature;
import javax.baja.status.BStatus;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BDeviceNetwork
  extends BComponent
  implements BIPingable
{
  public static final Property status = newProperty(Flags.READONLY | Flags.TRANSIENT, BStatus.ok, null);
  public static final Property faultCause = newProperty(Flags.READONLY | Flags.TRANSIENT, "", null);
  public static final Property enabled = newProperty(0, true, null);
  public static final Property monitor = newProperty(0, new BPingMonitor(), null);

  public boolean getEnabled() { return getBoolean(enabled); }
  public void setEnabled(boolean v) { setBoolean(enabled, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDeviceNetwork.class);

  /** The type of the network's devices (the device manager adds new ones of it). */
  public abstract Type getDeviceType();

////////////////////////////////////////////////////////////////
// Lifecycle
////////////////////////////////////////////////////////////////

  /**
   * Licence check: a network whose feature is refused goes fatal ("not licensed");
   * a null feature needs no licence.
   */
  public void started()
    throws Exception
  {
    super.started();
    fatalCause = null;
    Feature f = getLicenseFeature();
    if (f != null)
    {
      try
      {
        f.check();
      }
      catch (Exception e)
      {
        fatalCause = "not licensed";
      }
    }
    updateStatus();
  }

  public void stopped()
    throws Exception
  {
    super.stopped();
    synchronized (this)
    {
      if (worker != null) worker.shutdownNow();
      worker = null;
    }
  }

  public void changed(Property p, Context cx)
  {
    super.changed(p, cx);
    if (p.getName().equals("enabled")) updateStatus();
  }

  /** The licence feature this network needs, or null for none. */
  public Feature getLicenseFeature()
  {
    return null;
  }

////////////////////////////////////////////////////////////////
// Status
////////////////////////////////////////////////////////////////

  public boolean isFatalFault() { return fatalCause != null; }

  public void configFail(String cause)
  {
    configCause = cause == null ? "" : cause;
    updateStatus();
  }

  /** The base network has no link of its own to test. */
  public void doPing()
  {
  }

  private void updateStatus()
  {
    String c = fatalCause != null ? fatalCause : configCause;
    set(status, BStatus.make((getEnabled() ? 0 : BStatus.DISABLED) | (c != null ? BStatus.FAULT : 0)), null);
    setString(faultCause, c == null ? "" : c, null);
  }

////////////////////////////////////////////////////////////////
// Devices
////////////////////////////////////////////////////////////////

  /** All devices of this network, including those in device folders. */
  public BDevice[] getDevices()
  {
    List list = new ArrayList();
    collect(this, list);
    return (BDevice[])list.toArray(new BDevice[list.size()]);
  }

  private static void collect(BComponent c, List list)
  {
    BComponent[] kids = (BComponent[])c.getChildren(BComponent.class);
    for (int i = 0; i < kids.length; i++)
    {
      if (kids[i] instanceof BDevice) list.add(kids[i]);
      else if (kids[i] instanceof BDeviceFolder) collect(kids[i], list);
    }
  }

  /** The nearest ancestor network of c, or null. */
  static BDeviceNetwork find(BComplex c)
  {
    while (c != null && !(c instanceof BDeviceNetwork)) c = c.getParent();
    return (BDeviceNetwork)c;
  }

////////////////////////////////////////////////////////////////
// Async
////////////////////////////////////////////////////////////////

  /** Runs r later on this network's worker thread. */
  public void postAsync(Runnable r)
  {
    synchronized (this)
    {
      if (worker == null)
      {
        worker = Executors.newSingleThreadExecutor(x ->
        {
          Thread t = new Thread(x, getName() + "-async");
          t.setDaemon(true);
          return t;
        });
      }
      worker.execute(r);
    }
  }

  private volatile String fatalCause;
  private volatile String configCause;
  private ExecutorService worker;
}
