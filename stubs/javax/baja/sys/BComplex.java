// Stand-in for the host framework's complex: a value made of named property slots.
package javax.baja.sys;

import java.util.ArrayList;

public abstract class BComplex extends BValue
{
  public static final Type TYPE = Sys.loadType(BComplex.class);

  public BComplex() {}

////////////////////////////////////////////////////////////////
// Frozen property factories
////////////////////////////////////////////////////////////////

  public static Property newProperty(int flags, boolean def, BFacets f) { return new Property(flags, BBoolean.make(def), f); }

  public static Property newProperty(int flags, int def, BFacets f) { return new Property(flags, BInteger.make(def), f); }

  public static Property newProperty(int flags, String def, BFacets f) { return new Property(flags, BString.make(def), f); }

  /** A complex default is copied for each instance; a simple one is shared. */
  public static Property newProperty(int flags, BValue def, BFacets f) { return new Property(flags, def, f); }

////////////////////////////////////////////////////////////////
// Slot access
////////////////////////////////////////////////////////////////

  public BValue get(Property p)
  {
    synchronized (this)
    {
      int i = indexOf(p);
      if (i >= 0) return vals.get(i);
    }
    throw new IllegalArgumentException("No property " + p + " on " + getType());
  }

  /** The value of the named property, or null. */
  public synchronized BValue get(String name)
  {
    int i = indexOf(name);
    return i < 0 ? null : vals.get(i);
  }

  /** The named property, or null. */
  public synchronized Property getProperty(String name)
  {
    int i = indexOf(name);
    return i < 0 ? null : props.get(i);
  }

  /** The named property, action or topic, or null. */
  public Slot getSlot(String name)
  {
    Slot p = getProperty(name);
    if (p != null) return p;
    for (Slot s : Sys.loadType(getClass()).getSlots())
      if (!(s instanceof Property) && s.name.equals(name)) return s;
    return null;
  }

  public synchronized Property[] getPropertiesArray()
  {
    ensure();
    return props.toArray(new Property[props.size()]);
  }

  public synchronized Property[] getDynamicPropertiesArray()
  {
    ArrayList<Property> a = new ArrayList<Property>();
    for (Property p : getPropertiesArray()) if (p.dynamic) a.add(p);
    return a.toArray(new Property[a.size()]);
  }

  public synchronized SlotCursor getProperties()
  {
    ensure();
    return new SlotCursor(props.toArray(new Property[props.size()]), vals.toArray(new BValue[vals.size()]));
  }

  public String getString(Property p)
  {
    BValue v = get(p);
    return v instanceof BString ? ((BString)v).getString() : v.toString();
  }

  public int getInt(Property p)
  {
    BValue v = get(p);
    return v instanceof BFrozenEnum ? ((BFrozenEnum)v).getOrdinal() : ((BInteger)v).getInt();
  }

  public boolean getBoolean(Property p) { return ((BBoolean)get(p)).getBoolean(); }

  public void setString(Property p, String v, Context cx) { set(p, BString.make(v), cx); }

  public void setInt(Property p, int v, Context cx) { set(p, BInteger.make(v), cx); }

  public void setBoolean(Property p, boolean v, Context cx) { set(p, BBoolean.make(v), cx); }

  /** Sets the value; then changed() runs if the (owning) component is running, and links fire. */
  public void set(Property p, BValue v, Context cx)
  {
    if (v == null) throw new NullPointerException("null value for " + p);
    Property slot;
    BValue old;
    synchronized (this)
    {
      int i = indexOf(p);
      if (i < 0) throw new IllegalArgumentException("No property " + p + " on " + getType());
      slot = props.get(i);
      old = vals.get(i);
      if (old != v)
      {
        adopt(v, slot);
        vals.set(i, v);
      }
    }
    if (old != v)
    {
      orphan(old);
      startKid(v);
    }
    notifyChanged(slot, v, cx);
  }

  /** Replaces the value of the named property. */
  public void set(String name, BValue v)
  {
    Property p = getProperty(name);
    if (p == null) throw new IllegalArgumentException("No property " + name + " on " + getType());
    set(p, v, null);
  }

////////////////////////////////////////////////////////////////
// Tree
////////////////////////////////////////////////////////////////

  public String getName() { return propInParent == null ? null : propInParent.name; }

  public String getDisplayName(Context cx)
  {
    // Gives the raw, possibly escaped slot name; the framework unescapes it for display.
    String n = getName();
    return n != null ? n : getType().getTypeName();
  }

  public BComplex getParent() { return parent; }

  public BComponent asComponent() { return this instanceof BComponent ? (BComponent)this : null; }

  /** "/" for a root, else e.g. "/Drivers/Net". */
  public String getSlotPath()
  {
    if (parent == null) return "/";
    String pp = parent.getSlotPath();
    return (pp.endsWith("/") ? pp : pp + "/") + getName();
  }

  public String toString(Context cx) { return parent == null ? getType().toString() : getSlotPath(); }

////////////////////////////////////////////////////////////////
// Copy
////////////////////////////////////////////////////////////////

  /** Copies the values of the properties this complex shares by name with src, in place (complex values recursively); adds nothing. */
  public void copyFrom(BComplex src)
  {
    for (Property p : getPropertiesArray())
    {
      BValue v = src.get(p.name);
      if (v == null) continue;
      BValue mine = get(p);
      if (mine instanceof BComplex && mine.getClass() == v.getClass())
        ((BComplex)mine).copyFrom((BComplex)v);
      else
        set(p, v.newCopy(true), null);
    }
  }

  /** A deep copy: a new instance of the class with copies of all property values, dynamic ones included. */
  public BValue newCopy(boolean exact)
  {
    BComplex c = (BComplex)Sys.loadType(getClass()).getInstance();
    Property[] ps = getPropertiesArray();
    for (int i = 0; i < ps.length; i++)
    {
      BValue v = get(ps[i]).newCopy(exact);
      if (ps[i].dynamic) c.insert(ps[i].name, v, ps[i].flags);
      else c.set(ps[i], v, null);
    }
    return c;
  }

////////////////////////////////////////////////////////////////
// Internals
////////////////////////////////////////////////////////////////

  /** Fills in the frozen properties on first use; complex defaults are copied. */
  final synchronized void ensure()
  {
    if (props != null) return;
    ArrayList<Property> ps = new ArrayList<Property>();
    ArrayList<BValue> vs = new ArrayList<BValue>();
    for (Slot s : Sys.loadType(getClass()).getSlots())
    {
      if (!(s instanceof Property)) continue;
      Property p = (Property)s;
      BValue v = p.getDefaultValue();
      if (v instanceof BComplex)
      {
        v = v.newCopy(true);
        ((BComplex)v).parent = this;
        ((BComplex)v).propInParent = p;
      }
      ps.add(p);
      vs.add(v);
    }
    props = ps;
    vals = vs;
  }

  final synchronized int indexOf(Property p)
  {
    ensure();
    for (int i = 0; i < props.size(); i++) if (props.get(i) == p) return i;
    // a superclass accessor may use the superclass's static that a subclass re-declared
    return p.name == null ? -1 : indexOf(p.name);
  }

  final synchronized int indexOf(String name)
  {
    ensure();
    for (int i = 0; i < props.size(); i++) if (props.get(i).name.equals(name)) return i;
    return -1;
  }

  /** Adds a dynamic property without callbacks; name ending in '?' is made unique, null gets a name from the value's type. */
  final synchronized Property insert(String name, BValue v, int flags)
  {
    if (v == null) throw new NullPointerException("null value");
    ensure();
    if (name == null)
    {
      String t = v.getType().getTypeName();
      name = Character.toLowerCase(t.charAt(0)) + t.substring(1) + "?";
    }
    if (name.endsWith("?")) name = uniqueName(name.substring(0, name.length() - 1));
    else if (indexOf(name) >= 0) throw new IllegalArgumentException("Duplicate name " + name + " in " + getSlotPath());
    Property p = new Property(flags, v, null);
    p.name = name;
    p.dynamic = true;
    adopt(v, p);
    props.add(p);
    vals.add(v);
    return p;
  }

  /** base if free, else base with its trailing number incremented until free (entry1, entry2...). */
  private String uniqueName(String base)
  {
    if (base.length() > 0 && indexOf(base) < 0) return base;
    int e = base.length();
    while (e > 0 && Character.isDigit(base.charAt(e - 1))) e--;
    String prefix = base.substring(0, e);
    long n = e < base.length() ? Long.parseLong(base.substring(e)) : 0;
    while (indexOf(prefix + (++n)) >= 0) { }
    return prefix + n;
  }

  final synchronized BValue removeAt(int i)
  {
    if (!props.get(i).dynamic) throw new IllegalArgumentException("Cannot remove frozen property " + props.get(i));
    props.remove(i);
    return vals.remove(i);
  }

  private void adopt(BValue v, Property p)
  {
    if (!(v instanceof BComplex)) return;
    BComplex c = (BComplex)v;
    if (c.parent != null) throw new IllegalArgumentException(c.getSlotPath() + " already has a parent");
    c.parent = this;
    c.propInParent = p;
  }

  /** Detaches a removed or replaced value, stopping it if it was running. */
  final void orphan(BValue v)
  {
    if (!(v instanceof BComplex)) return;
    if (v instanceof BComponent) Sys.stop((BComponent)v);
    ((BComplex)v).parent = null;
    ((BComplex)v).propInParent = null;
  }

  /** Starts a new child component when this is a running component. */
  final void startKid(BValue v)
  {
    if (!(v instanceof BComponent) || !(this instanceof BComponent) || !((BComponent)this).running) return;
    Sys.start((BComponent)v);
    if (((BComponent)v).isSteady()) Sys.steady((BComponent)v);
  }

  /** changed() on the nearest component (a struct reports through its parent), then links. */
  void notifyChanged(Property p, BValue v, Context cx)
  {
    BComplex c = this;
    Property slot = p;
    while (c != null && !(c instanceof BComponent))
    {
      slot = c.propInParent;
      c = c.parent;
    }
    if (c == null) return;
    BComponent comp = (BComponent)c;
    if (comp.running) comp.changed(slot, cx);
    comp.notifySubscribers(slot);
    if (c == this) comp.fireLinks(p, v);
  }

  ArrayList<Property> props;
  ArrayList<BValue> vals;
  volatile BComplex parent;
  volatile Property propInParent;
}
