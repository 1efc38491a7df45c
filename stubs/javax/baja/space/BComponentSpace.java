// Stand-in for the host framework's component space: a tree of components under one root, started and stopped together.
package javax.baja.space;

import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;

public class BComponentSpace extends BObject
{
  public BComponentSpace(BComponent root)
  {
    this.root = root;
    Sys.mount(this, root);
  }

  public BComponent getRootComponent() { return root; }

  /** started() down the tree (parents first), then atSteadyState() down the tree. */
  public synchronized void start()
  {
    if (running) return;
    running = true;
    Sys.start(root);
    Sys.steady(root);
    steady = true;
  }

  /** stopped() on every running component. */
  public synchronized void stop()
  {
    if (!running) return;
    steady = false;
    running = false;
    Sys.stop(root);
  }

  public boolean isRunning() { return running; }

  public boolean isSteadyState() { return steady; }

  /** Everything is local, so there is nothing to pull. */
  public void sync() {}

  /** The value at a slot path such as "/Drivers/Net/addressMap", or null. */
  public BValue resolve(String slotPath)
  {
    BValue v = root;
    for (String n : slotPath.split("/"))
    {
      if (n.length() == 0) continue;
      if (!(v instanceof BComplex)) return null;
      v = ((BComplex)v).get(n);
      if (v == null) return null;
    }
    return v;
  }

  private final BComponent root;
  private volatile boolean running;
  private volatile boolean steady;
}
