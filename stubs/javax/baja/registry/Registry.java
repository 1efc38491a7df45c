// Stand-in for the host framework's registry: types and agents read from <module>/module-include.xml on the classpath.
package javax.baja.registry;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import javax.baja.agent.AgentInfo;
import javax.baja.agent.AgentList;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * module-include.xml:
 * <module name="jen6lp"><type name="X" class="pkg.BX"><agent on="module:Type"/></type></module>
 */
public class Registry
{
  /**
   * Builds the registry by scanning the class path, including the Class-Path of a manifest-only
   * jar, for module-include.xml files, unlike the framework's registry, which is built from its
   * installed modules.
   */
  public Registry()
  {
    LinkedHashSet<File> roots = new LinkedHashSet<File>();
    for (String p : System.getProperty("java.class.path", "").split(File.pathSeparator))
      if (p.length() > 0) addRoot(roots, new File(p));
    try
    {
      for (Enumeration<URL> e = Registry.class.getClassLoader().getResources(""); e.hasMoreElements(); )
      {
        URL u = e.nextElement();
        if (u.getProtocol().equals("file")) roots.add(new File(u.toURI()));
      }
    }
    catch (Exception e) { /* class path entries suffice */ }
    for (File r : roots) scan(r);
  }

  /** The type of "module:TypeName": registered in a module-include, or an already loaded type; null if unknown. */
  public Type getType(String spec)
  {
    String cls = classes.get(spec);
    if (cls != null)
    {
      try { return Sys.loadType(Class.forName(cls)); }
      catch (ClassNotFoundException e) { throw new IllegalStateException("Class of " + spec + " not found: " + cls); }
    }
    return loaded(spec);
  }

  /** The registered "module:TypeName" of a class name, or null. */
  public String getTypeSpec(String className) { return specs.get(className); }

  /** The agents registered on the type and on its supertypes, nearest first. */
  public AgentList getAgents(TypeInfo info)
  {
    AgentList list = new AgentList();
    LinkedHashSet<String> seen = new LinkedHashSet<String>();
    ArrayList<Class> todo = new ArrayList<Class>();
    todo.add(info.getType().getTypeClass());
    for (int i = 0; i < todo.size(); i++)
    {
      Class c = todo.get(i);
      ArrayList<String> on = agents.get(Sys.loadType(c).getTypeSpec());
      if (on != null) for (String a : on) if (seen.add(a)) list.add(new AgentInfo(a));
      if (c.getSuperclass() != null && !todo.contains(c.getSuperclass())) todo.add(c.getSuperclass());
      for (Class x : c.getInterfaces()) if (!todo.contains(x)) todo.add(x);
    }
    return list;
  }

////////////////////////////////////////////////////////////////
// Loading
////////////////////////////////////////////////////////////////

  private static void addRoot(LinkedHashSet<File> roots, File f)
  {
    if (!roots.add(f) || !f.isFile()) return;
    try
    {
      // a manifest-only jar (as surefire uses) lists the real class path
      JarFile jar = new JarFile(f);
      Manifest m = jar.getManifest();
      jar.close();
      String cp = m == null ? null : m.getMainAttributes().getValue("Class-Path");
      if (cp == null) return;
      for (String u : cp.trim().split("\\s+"))
      {
        try { addRoot(roots, new File(new URL(f.toURI().toURL(), u).toURI())); }
        catch (Exception e) { /* skip a bad entry */ }
      }
    }
    catch (Exception e) { /* not a jar */ }
  }

  private void scan(File root)
  {
    try
    {
      if (root.isDirectory())
      {
        File[] kids = root.listFiles();
        if (kids == null) return;
        for (File k : kids)
        {
          File x = new File(k, "module-include.xml");
          if (x.isFile())
          {
            InputStream in = new FileInputStream(x);
            try { parse(in); } finally { in.close(); }
          }
        }
      }
      else if (root.isFile())
      {
        JarFile jar = new JarFile(root);
        try
        {
          for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); )
          {
            JarEntry je = e.nextElement();
            String n = je.getName();
            if (n.endsWith("/module-include.xml") && n.indexOf('/') == n.length() - 19)
            {
              InputStream in = jar.getInputStream(je);
              try { parse(in); } finally { in.close(); }
            }
          }
        }
        finally { jar.close(); }
      }
    }
    catch (Exception e) { throw new IllegalStateException("Cannot read module-include.xml under " + root, e); }
  }

  private void parse(InputStream in) throws Exception
  {
    Element m = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
    String module = m.getAttribute("name");
    NodeList types = m.getElementsByTagName("type");
    for (int i = 0; i < types.getLength(); i++)
    {
      Element t = (Element)types.item(i);
      String spec = module + ":" + t.getAttribute("name");
      classes.put(spec, t.getAttribute("class"));
      specs.put(t.getAttribute("class"), spec);
      NodeList ags = t.getElementsByTagName("agent");
      for (int j = 0; j < ags.getLength(); j++)
      {
        String on = ((Element)ags.item(j)).getAttribute("on");
        ArrayList<String> l = agents.get(on);
        if (l == null) agents.put(on, l = new ArrayList<String>());
        if (!l.contains(spec)) l.add(spec);
      }
    }
  }

  /** Called by Sys.loadType for each new type, so types not in any module-include are found by spec once loaded. */
  public synchronized void typeLoaded(Type t) { loaded.put(t.getTypeSpec(), t); }

  private synchronized Type loaded(String spec) { return loaded.get(spec); }

  private final HashMap<String, Type> loaded = new HashMap<String, Type>();
  private final HashMap<String, String> classes = new HashMap<String, String>();
  private final HashMap<String, String> specs = new HashMap<String, String>();
  private final HashMap<String, ArrayList<String>> agents = new HashMap<String, ArrayList<String>>();
}
