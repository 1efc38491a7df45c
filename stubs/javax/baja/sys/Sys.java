// Stand-in for the host framework's system entry point: types, services, licences, registry, steady state.
package javax.baja.sys;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import javax.baja.license.LicenseManager;
import javax.baja.log.Log;
import javax.baja.registry.Registry;
import javax.baja.space.BComponentSpace;

public final class Sys
{
  /** The one Type of a class. */
  public static Type loadType(Class c)
  {
    Type t = types.get(c);
    if (t != null) return t;
    synchronized (types)
    {
      t = types.get(c);
      if (t == null)
      {
        types.put(c, t = new Type(c));
        getRegistry().typeLoaded(t);
      }
      return t;
    }
  }

  /** The first service of that type in the running spaces (tree order), else ServiceNotFoundException. */
  public static BComponent getService(Type t)
  {
    for (BComponentSpace s : spaces())
    {
      if (!s.isRunning()) continue;
      BComponent c = findService(s.getRootComponent(), t);
      if (c != null) return c;
    }
    throw new ServiceNotFoundException(t.toString());
  }

  private static BComponent findService(BComponent c, Type t)
  {
    if (c instanceof BIService)
    {
      Type[] ts = ((BIService)c).getServiceTypes();
      for (int i = 0; ts != null && i < ts.length; i++)
        if (ts[i] != null && ts[i].is(t)) return c;
    }
    for (BComponent k : c.kids())
    {
      BComponent r = findService(k, t);
      if (r != null) return r;
    }
    return null;
  }

  public static LicenseManager getLicenseManager() { return licenses; }

  public static synchronized Registry getRegistry()
  {
    if (registry == null) registry = new Registry();
    return registry;
  }

  /** True while a running space has reached steady state. */
  public static boolean atSteadyState()
  {
    for (BComponentSpace s : spaces())
      if (s.isSteadyState()) return true;
    return false;
  }

////////////////////////////////////////////////////////////////
// Component space support (called by BComponentSpace)
////////////////////////////////////////////////////////////////

  /** Makes root the root of space: getComponentSpace() of its tree returns space. */
  public static void mount(BComponentSpace space, BComponent root)
  {
    root.space = space;
    synchronized (spaceList) { spaceList.add(space); }
  }

  /** Marks the tree running and calls started(), parents first; skips components already running. */
  public static void start(BComponent c)
  {
    if (c.running) return;
    c.running = true;
    try { c.started(); }
    catch (Throwable e) { log.error("started() failed: " + c.getSlotPath(), e); }
    for (BComponent k : c.kids()) start(k);
  }

  /** Calls atSteadyState() on the running components of the tree, parents first. */
  public static void steady(BComponent c)
  {
    if (!c.running) return;
    try { c.atSteadyState(); }
    catch (Throwable e) { log.error("atSteadyState() failed: " + c.getSlotPath(), e); }
    for (BComponent k : c.kids()) steady(k);
  }

  /** Calls stopped() on the running components of the tree, children first. */
  public static void stop(BComponent c)
  {
    for (BComponent k : c.kids()) stop(k);
    if (!c.running) return;
    c.running = false;
    try { c.stopped(); }
    catch (Throwable e) { log.error("stopped() failed: " + c.getSlotPath(), e); }
  }

  private static BComponentSpace[] spaces()
  {
    synchronized (spaceList) { return spaceList.toArray(new BComponentSpace[spaceList.size()]); }
  }

  private Sys() {}

  private static final ConcurrentHashMap<Class, Type> types = new ConcurrentHashMap<Class, Type>();
  private static final ArrayList<BComponentSpace> spaceList = new ArrayList<BComponentSpace>();
  private static final LicenseManager licenses = new LicenseManager();
  private static final Log log = Log.getLog("sys");
  private static Registry registry;
}
