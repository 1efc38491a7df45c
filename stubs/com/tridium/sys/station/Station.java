// Stand-in for the host's station: loads a bog, runs it as Station.space and reads console verbs from standard input.
package com.tridium.sys.station;

import com.tridium.platJen6lp.JennicCoordinator;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.baja.log.Log;
import javax.baja.space.BComponentSpace;
import javax.baja.sys.Action;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BSimple;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.util.BIValidator;

public class Station
{
  public static BComponentSpace space;

  /** args[0]: the bog file (default stubs/station/station.bog). */
  public static void main(String[] args)
    throws Exception
  {
    start(BogCodec.read(new File(args.length > 0 ? args[0] : "stubs/station/station.bog")));
    log.message("station started; console verbs from standard input (README \"Console\")");
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    for (String line; (line = in.readLine()) != null; )
      if (!exec(line, System.out)) break;
    space.stop();
    System.exit(0);
  }

  /** Makes root the station's space and starts it (started() down the tree, then atSteadyState()). */
  public static BComponentSpace start(BComponent root)
  {
    space = new BComponentSpace(root);
    space.start();
    return space;
  }

////////////////////////////////////////////////////////////////
// Console
////////////////////////////////////////////////////////////////

  /** Runs one console line, printing to out; false on quit. */
  public static boolean exec(String line, PrintStream out)
  {
    line = line.trim();
    int sp = line.indexOf(' ');
    String verb = sp < 0 ? line : line.substring(0, sp);
    String rest = sp < 0 ? "" : line.substring(sp + 1).trim();
    try
    {
      switch (verb)
      {
        case "":
          break;
        case "list":
          list(rest.length() == 0 ? "/" : rest, out);
          break;
        case "set":
          set(rest, out);
          break;
        case "invoke":
          invoke(rest, out);
          break;
        case "coord":
          JennicCoordinator.console(rest, out);
          break;
        case "graph":
          new com.tridium.nsedona.pan.PanGraph((com.tridium.nsedona.pan.BIPanNetwork)resolve(rest)).load().dump(out);
          break;
        case "trace":
          Log.getLog(rest.split("\\s+")[0]).setTraceOn(!rest.endsWith(" off"));
          break;
        case "open": case "screen": case "press": case "type": case "check": case "select":
        case "click": case "enter": case "popup": case "answer": case "save": case "nav":
          com.tridium.workbench.shell.WbConsole.exec(verb, rest, out);
          break;
        case "migrate":
        {
          String[] a = rest.split("\\s+");
          if (a.length != 2) throw new IllegalArgumentException("migrate <old.bog> <new.bog>");
          new com.tridium.jen6lp.migrate.MigrateJen6lpBog(new File(a[0])).run(new File(a[1]));
          out.println("migrated " + a[0] + " into " + a[1]);
          break;
        }
        case "quit":
          return false;
        default:
          if (!verb.startsWith("#")) out.println("unknown verb: " + verb);
      }
    }
    catch (Throwable e)
    {
      out.println("error: " + e);
    }
    out.flush();
    return true;
  }

  /** The value at a slot path ("/Drivers/Net/addressMap"; the leading '/' is optional), or the job of a "job:n" ord. */
  public static BValue resolve(String path)
  {
    BValue v = path.startsWith("job:") ? javax.baja.job.BJob.lookup(javax.baja.naming.BOrd.make(path)) : space.resolve(path);
    if (v == null) throw new IllegalArgumentException("no such slot: " + path);
    return v;
  }

  /** The complex and the name of the last segment of a slot path. */
  private static Object[] split(String path)
  {
    int i = path.lastIndexOf('/');
    String parent = i <= 0 ? "/" : path.substring(0, i);
    return new Object[] { resolve(parent), path.substring(i + 1) };
  }

  private static void list(String path, PrintStream out)
  {
    BValue v = resolve(path);
    if (!(v instanceof BComplex))
    {
      out.println(path + " = " + show(v));
      return;
    }
    BComplex c = (BComplex)v;
    out.println(c.getSlotPath() + " (" + c.getType() + ")");
    Property[] ps = c.getPropertiesArray();
    for (int i = 0; i < ps.length; i++)
      out.println("  " + ps[i].getName() + " = " + show(c.get(ps[i])));
    if (c instanceof BComponent)
    {
      StringBuilder sb = new StringBuilder();
      Action[] as = ((BComponent)c).getActionsArray();
      for (int i = 0; i < as.length; i++) sb.append(i == 0 ? "" : ", ").append(as[i].getName());
      if (as.length > 0) out.println("  actions: " + sb);
    }
  }

  /** A simple's text; a complex's type, with its own text where it has one. */
  private static String show(BValue v)
  {
    if (!(v instanceof BComplex)) return v.toString(null);
    String s = v.toString(null);
    return "{" + v.getType() + "}" + (s.equals(((BComplex)v).getSlotPath()) ? "" : " " + s);
  }

  /** Decodes the text by the property's value type, runs a "validator" facet, then sets. */
  private static void set(String args, PrintStream out)
    throws Exception
  {
    int sp = args.indexOf(' ');
    if (sp < 0) throw new IllegalArgumentException("set <slotPath> <value>");
    Object[] pn = split(args.substring(0, sp));
    BComplex c = (BComplex)pn[0];
    Property p = c.getProperty((String)pn[1]);
    if (p == null) throw new IllegalArgumentException("no such property: " + pn[1]);
    BValue v = (BValue)((BSimple)c.get(p)).decodeFromString(args.substring(sp + 1).trim());
    BValue validator = p.getFacets().get("validator");
    if (validator != null)
      ((BIValidator)Sys.getRegistry().getType(validator.toString(null)).getInstance()).validate(v, null);
    c.set(p, v, null);
    out.println(p.getName() + " = " + show(c.get(p)));
  }

  /** An action (its argument decoded by the do-method's parameter type), else a public method by name and argument count. */
  private static void invoke(String args, PrintStream out)
    throws Exception
  {
    String[] a = args.split("\\s+");
    Object[] pn = split(a[0]);
    BComplex c = (BComplex)pn[0];
    String name = (String)pn[1];
    Slot s = c.getSlot(name);
    Object r = null;
    boolean found = false;
    if (s instanceof Action)
    {
      BValue arg = null;
      if (a.length > 1)
      {
        String dn = "do" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (Method m : c.getClass().getMethods())
          if (m.getName().equals(dn) && m.getParameterTypes().length > 0 && BValue.class.isAssignableFrom(m.getParameterTypes()[0]))
            arg = (BValue)convert(args.substring(a[0].length()).trim(), m.getParameterTypes()[0]);
      }
      r = ((BComponent)c).invoke((Action)s, arg, null);
      if (r == null)
      {
        // "null" when the action has a result type (e.g. no job ord), else "ok"
        String dn = "do" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        r = "ok";
        for (Method m : c.getClass().getMethods())
          if (m.getName().equals(dn) && m.getReturnType() != void.class) r = "null";
      }
      found = true;
    }
    else
    {
      for (Method m : c.getClass().getMethods())
      {
        if (!m.getName().equals(name) || m.getParameterTypes().length != a.length - 1) continue;
        Object[] ps = new Object[a.length - 1];
        for (int i = 0; i < ps.length; i++) ps[i] = convert(a[i + 1], m.getParameterTypes()[i]);
        try { r = m.invoke(c, ps); }
        catch (InvocationTargetException e) { throw e.getCause() instanceof Exception ? (Exception)e.getCause() : e; }
        if (m.getReturnType() == void.class) r = "ok";
        found = true;
        break;
      }
    }
    if (!found) throw new IllegalArgumentException("no action or method " + name + " with " + (a.length - 1) + " argument(s)");
    out.println(name + " -> " + text(r));
  }

  /** A result's text: bytes in hex, a value as list shows it, an array element by element (a component by its slot path). */
  private static String text(Object r)
  {
    if (!(r instanceof Object[])) return r instanceof byte[] ? JennicCoordinator.hex((byte[])r) : r instanceof BValue ? show((BValue)r) : String.valueOf(r);
    StringBuilder sb = new StringBuilder("[");
    for (Object o : (Object[])r) sb.append(sb.length() == 1 ? "" : ", ").append(o instanceof BComponent ? ((BComponent)o).getSlotPath() : text(o));
    return sb.append("]").toString();
  }

  private static Object convert(String s, Class t)
    throws Exception
  {
    if (t == int.class || t == Integer.class) return Integer.decode(s);
    if (t == boolean.class || t == Boolean.class) return Boolean.valueOf(s);
    if (t == String.class) return s;
    if (BSimple.class.isAssignableFrom(t)) return ((BSimple)Sys.loadType(t).getInstance()).decodeFromString(s);
    if (t == Object.class)
    {
      Object c = space.resolve(s);
      return c instanceof BComponent ? c : s;
    }
    throw new IllegalArgumentException("cannot make a " + t.getName() + " from text");
  }

  private static final Log log = Log.getLog("station");
}
