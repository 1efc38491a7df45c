// Stand-in for the host framework's component: a complex with dynamic slots, actions, links and a life cycle.
package javax.baja.sys;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import javax.baja.naming.BOrd;
import javax.baja.nav.BINavNode;
import javax.baja.space.BComponentSpace;

public class BComponent extends BComplex implements BINavNode
{
  public static final Type TYPE = Sys.loadType(BComponent.class);

  public BComponent() {}

  public static Action newAction(int flags, BFacets f) { return new Action(flags, f); }

  public static Topic newTopic(int flags, BFacets f) { return new Topic(flags, f); }

////////////////////////////////////////////////////////////////
// Nav: a component is a node of its station's nav tree
////////////////////////////////////////////////////////////////

  public BOrd getNavOrd() { return BOrd.make("station:|slot:" + getSlotPath()); }
  public String getNavDisplayName(Context cx) { return getDisplayName(cx); }
  public BIcon getNavIcon() { return getIcon(); }
  public BINavNode[] getNavChildren() { return (BINavNode[])getChildren(BComponent.class); }
  public boolean hasNavChildren() { return getNavChildren().length > 0; }

////////////////////////////////////////////////////////////////
// Dynamic slots
////////////////////////////////////////////////////////////////

  /** Adds a dynamic property (name null: named after the value's type; ending in '?': made unique); added() runs while running. */
  public Property add(String name, BValue v, int flags)
  {
    if (v instanceof BComponent && !((BComponent)v).isParentLegal(this))
      throw new IllegalArgumentException(v.getType() + " is not allowed under " + getType());
    Property p = insert(name, v, flags);
    startKid(v);
    if (running) added(p, null);
    notifySubscribers(p);
    return p;
  }

  public Property add(String name, BValue v) { return add(name, v, 0); }

  public void remove(Property p)
  {
    BValue v;
    synchronized (this)
    {
      int i = indexOf(p);
      if (i < 0) throw new IllegalArgumentException("No property " + p + " on " + getType());
      v = removeAt(i);
    }
    orphan(v);
  }

  public void remove(BValue child)
  {
    BValue v;
    synchronized (this)
    {
      ensure();
      int i = vals.size() - 1;
      while (i >= 0 && vals.get(i) != child) i--;
      if (i < 0) throw new IllegalArgumentException(child + " is not a child of " + getSlotPath());
      v = removeAt(i);
    }
    orphan(v);
  }

  /** Removes every dynamic property. */
  public void removeAll()
  {
    Property[] ps = getDynamicPropertiesArray();
    for (int i = 0; i < ps.length; i++) remove(ps[i]);
  }

  /** The property values that are instances of c, in an array of component type c. */
  public <T> T[] getChildren(Class<T> c)
  {
    ArrayList<Object> a = new ArrayList<Object>();
    synchronized (this)
    {
      ensure();
      for (BValue v : vals) if (c.isInstance(v)) a.add(v);
    }
    return a.toArray((T[])Array.newInstance(c, a.size()));
  }

  public Action[] getActionsArray()
  {
    ArrayList<Action> a = new ArrayList<Action>();
    for (Slot s : Sys.loadType(getClass()).getSlots()) if (s instanceof Action) a.add((Action)s);
    return a.toArray(new Action[a.size()]);
  }

  /**
   * This stub ignores leasing, unlike the framework, where lease() keeps a proxy component
   * subscribed for a while so its slots stay loaded.
   */
  public void lease() {}

  /**
   * The depth is ignored here as well, unlike the framework, which also leases the children down
   * to that depth.
   */
  public void lease(int depth) {}

  public BComponent loadSlots() { return this; }

////////////////////////////////////////////////////////////////
// Actions, topics and links
////////////////////////////////////////////////////////////////

  /** Runs the public do<Name> method, passing arg and/or cx where it takes them; returns its BValue result or null. */
  public BValue invoke(Action a, BValue arg, Context cx)
  {
    if (a.name == null) Sys.loadType(getClass()).getSlots();
    String n = a.name;
    if (n == null) throw new IllegalArgumentException("Action not declared on " + getType());
    String mname = "do" + Character.toUpperCase(n.charAt(0)) + n.substring(1);
    Method best = null;
    int bestScore = 0;
    for (Method m : getClass().getMethods())
    {
      if (!m.getName().equals(mname)) continue;
      Class[] pt = m.getParameterTypes();
      int score = 0;
      if (pt.length == 0) score = 1;
      else if (pt.length == 1 && pt[0] == Context.class) score = 2;
      else if (pt.length >= 1 && BValue.class.isAssignableFrom(pt[0]) && (arg == null || pt[0].isInstance(arg)))
        score = pt.length == 1 ? 3 : pt.length == 2 && pt[1] == Context.class ? 4 : 0;
      if (score > bestScore) { best = m; bestScore = score; }
    }
    if (best == null) throw new IllegalStateException("No method " + mname + " on " + getType());
    Object[] args = bestScore == 1 ? new Object[0] : bestScore == 2 ? new Object[] { cx } :
      bestScore == 3 ? new Object[] { arg } : new Object[] { arg, cx };
    try
    {
      best.setAccessible(true);
      Object r = best.invoke(this, args);
      return r instanceof BValue ? (BValue)r : null;
    }
    catch (InvocationTargetException e)
    {
      Throwable t = e.getCause();
      if (t instanceof RuntimeException) throw (RuntimeException)t;
      if (t instanceof Error) throw (Error)t;
      throw new RuntimeException(t);
    }
    catch (IllegalAccessException e) { throw new RuntimeException(e); }
  }

  /** Fires the topic to the links whose source it is. */
  public void fire(Topic t, BValue event, Context cx)
  {
    fireLinks(t, event);
    notifySubscribers(t);
  }

  /** Gives subscribers (see Subscriber) an event for the slot. */
  final void notifySubscribers(Slot s)
  {
    for (Subscriber sub : subscribers) sub.event(new BComponentEvent(this, s));
  }

  /** Links source's sourceSlot to targetSlot on this component: when the source property is set or the topic fired, the target action is invoked (a target property is set, a target topic fired). */
  public void linkTo(BComponent source, Slot sourceSlot, Slot targetSlot)
  {
    synchronized (source)
    {
      if (source.links == null) source.links = new ArrayList<Object[]>();
      source.links.add(new Object[] { this, sourceSlot, targetSlot });
    }
  }

  final void fireLinks(Slot s, BValue v)
  {
    Object[][] ls;
    synchronized (this)
    {
      if (links == null) return;
      ls = links.toArray(new Object[links.size()][]);
    }
    for (Object[] l : ls)
    {
      Slot src = (Slot)l[1];
      if (src != s && (src.name == null || !src.name.equals(s.name))) continue;
      BComponent target = (BComponent)l[0];
      Slot ts = (Slot)l[2];
      if (ts instanceof Action) target.invoke((Action)ts, v, null);
      else if (ts instanceof Topic) target.fire((Topic)ts, v, null);
      else target.set((Property)ts, v instanceof BComplex ? v.newCopy(true) : v, null);
    }
  }

////////////////////////////////////////////////////////////////
// Life cycle
////////////////////////////////////////////////////////////////

  /** The space of the root this component is under, or null. */
  public BComponentSpace getComponentSpace()
  {
    BComplex c = this;
    while (c.parent != null) c = c.parent;
    return c instanceof BComponent ? ((BComponent)c).space : null;
  }

  public boolean isRunning() { return running; }

  public void started() throws Exception {}

  public void atSteadyState() throws Exception {}

  public void stopped() throws Exception {}

  /** Called after a property value changed while running. */
  public void changed(Property p, Context cx) {}

  /** Called after a dynamic property was added while running. */
  public void added(Property p, Context cx) {}

  public boolean isParentLegal(BComponent parent) { return true; }

  final boolean isSteady()
  {
    BComponentSpace s = getComponentSpace();
    return s != null && s.isSteadyState();
  }

  /** Child components in slot order. */
  final BComponent[] kids() { return getChildren(BComponent.class); }

  volatile boolean running;
  volatile BComponentSpace space;
  private ArrayList<Object[]> links;
  final java.util.concurrent.CopyOnWriteArrayList<Subscriber> subscribers = new java.util.concurrent.CopyOnWriteArrayList<Subscriber>();
}
