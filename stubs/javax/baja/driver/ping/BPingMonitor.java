// Stand-in for the host framework's ping monitor: pings a network and its devices periodically.
package javax.baja.driver.ping;

import javax.baja.driver.BDevice;
import javax.baja.driver.BDeviceNetwork;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BPingMonitor
  extends BComponent
{
  public static final Property pingFrequency = newProperty(0, BRelTime.makeMinutes(5), null);

  public BRelTime getPingFrequency() { return (BRelTime)get(pingFrequency); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPingMonitor.class);

  /** General rules: only running, enabled pingables. */
  public boolean isPingEnabled(BIPingable c)
  {
    if (c instanceof BComponent && !((BComponent)c).isRunning()) return false;
    return c.getEnabled();
  }

  public void started()
    throws Exception
  {
    super.started();
    final Thread t = new Thread("PingMonitor")
    {
      public void run()
      {
        while (thread == this)
        {
          try
          {
            synchronized (BPingMonitor.this)
            {
              rearm = false;
              BPingMonitor.this.wait(Math.max(1000L, getPingFrequency().getMillis()));
              if (rearm) continue;
            }
          }
          catch (InterruptedException e)
          {
            continue;
          }
          pingAll();
        }
      }
    };
    t.setDaemon(true);
    thread = t;
    t.start();
  }

  /** A new pingFrequency wakes the monitor thread, so the next ping is one new period away. */
  public void changed(Property p, Context cx)
  {
    super.changed(p, cx);
    if (p == pingFrequency) synchronized (this) { rearm = true; notifyAll(); }
  }

  public void stopped()
    throws Exception
  {
    super.stopped();
    Thread t = thread;
    thread = null;
    if (t != null) t.interrupt();
  }

  /** One cycle: the parent network, then each of its devices. Nothing while the network is fatal. */
  void pingAll()
  {
    BComplex p = getParent();
    if (!(p instanceof BDeviceNetwork) || ((BDeviceNetwork)p).isFatalFault()) return;
    BDeviceNetwork net = (BDeviceNetwork)p;
    ping(net);
    BDevice[] devices = net.getDevices();
    for (int i = 0; i < devices.length && thread != null; i++) ping(devices[i]);
  }

  private void ping(BIPingable c)
  {
    try
    {
      if (isPingEnabled(c)) c.doPing();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  private volatile Thread thread;
  private boolean rearm;
}
