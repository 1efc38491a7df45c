// Stand-in for the host framework's type: one canonical instance per class (see Sys.loadType).
package javax.baja.sys;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

import javax.baja.registry.TypeInfo;

public final class Type
{
  Type(Class c)
  {
    this.cls = c;
    String spec = Sys.getRegistry().getTypeSpec(c.getName());
    if (spec == null)
    {
      String n = c.getSimpleName();
      if (n.length() > 1 && n.charAt(0) == 'B' && Character.isUpperCase(n.charAt(1))) n = n.substring(1);
      spec = moduleOf(c.getName()) + ":" + n;
    }
    int i = spec.indexOf(':');
    this.module = spec.substring(0, i);
    this.name = spec.substring(i + 1);
  }

  /** Fallback module: the package segment after com.tridium or javax.baja, else the package's last segment. */
  static String moduleOf(String cls)
  {
    String[] p = cls.split("\\.");
    if (p.length > 3 && ((p[0].equals("com") && p[1].equals("tridium")) || (p[0].equals("javax") && p[1].equals("baja"))))
      return p[2];
    return p.length > 1 ? p[p.length - 2] : "";
  }

  /** Subtype test: true if this type's class is, extends or implements t's class. */
  public boolean is(Type t) { return t.cls.isAssignableFrom(cls); }

  /** The type name, without module and leading "B". */
  public String getTypeName() { return name; }

  public String getModuleName() { return module; }

  /** "module:TypeName". */
  public String getTypeSpec() { return module + ":" + name; }

  public synchronized TypeInfo getTypeInfo()
  {
    if (info == null) info = new TypeInfo(this);
    return info;
  }

  public Class getTypeClass() { return cls; }

  /** A new instance (no-arg constructor), or for a simple its DEFAULT. */
  public BObject getInstance()
  {
    try
    {
      if (BSimple.class.isAssignableFrom(cls))
      {
        try { return (BObject)cls.getField("DEFAULT").get(null); }
        catch (NoSuchFieldException e) { /* fall through to a constructor */ }
        if (BFrozenEnum.class.isAssignableFrom(cls)) return BEnumRange.of(cls).first();
      }
      Constructor k = cls.getDeclaredConstructor();
      k.setAccessible(true);
      return (BObject)k.newInstance();
    }
    catch (RuntimeException e) { throw e; }
    catch (Exception e) { throw new RuntimeException("Cannot make an instance of " + this, e); }
  }

  public String toString() { return getTypeSpec(); }

////////////////////////////////////////////////////////////////
// Frozen slots
////////////////////////////////////////////////////////////////

  /** Frozen slots from the static Slot fields of the class and its superclasses (a field of the same name replaces the inherited one). */
  synchronized Slot[] getSlots()
  {
    if (slots != null) return slots;
    ArrayList<Slot> list = new ArrayList<Slot>();
    boolean complete = true;
    Class sup = cls.getSuperclass();
    if (sup != null && BObject.class.isAssignableFrom(sup))
      for (Slot s : Sys.loadType(sup).getSlots()) list.add(s);
    for (Field f : cls.getDeclaredFields())
    {
      if (!Modifier.isStatic(f.getModifiers()) || !Slot.class.isAssignableFrom(f.getType())) continue;
      Slot s;
      try
      {
        f.setAccessible(true);
        s = (Slot)f.get(null);
      }
      catch (Exception e) { throw new RuntimeException(e); }
      if (s == null) { complete = false; continue; }  // class still initialising
      if (s.name == null) s.name = f.getName();
      int i = 0;
      while (i < list.size() && !list.get(i).name.equals(s.name)) i++;
      if (i < list.size() && list.get(i) != s) s.overrides = list.get(i);
      if (i < list.size()) list.set(i, s); else list.add(s);
    }
    Slot[] a = list.toArray(new Slot[list.size()]);
    if (complete) slots = a;
    return a;
  }

  private final Class cls;
  private final String module;
  private final String name;
  private TypeInfo info;
  private Slot[] slots;
}
