// Stand-in for the host's bog file codec: a component tree as XML, types by module:Name, property values as strings.
package com.tridium.sys.station;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BSimple;
import javax.baja.sys.BValue;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.xml.XElem;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * <bajaObjectGraph version="1.0"><p m="b=baja" t="b:Component"> ... </p></bajaObjectGraph>
 * Each <p>: n = slot name, m = "prefix=module" (comma separated; seen by the element and its
 * descendants), t = "prefix:TypeName" (needed for dynamic slots and for a frozen slot holding
 * another type), v = a simple's string, f = a dynamic slot's flags. Frozen complexes load in place.
 */
public final class BogCodec
{
  public static BComponent read(File f)
    throws Exception
  {
    return decode(parse(f));
  }

  public static void write(BComponent root, File f)
    throws Exception
  {
    write(encode(root), f);
  }

////////////////////////////////////////////////////////////////
// XML <-> XElem
////////////////////////////////////////////////////////////////

  public static XElem parse(File f)
    throws Exception
  {
    return toXElem(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f).getDocumentElement());
  }

  private static XElem toXElem(Element d)
  {
    XElem x = new XElem(d.getTagName());
    NamedNodeMap as = d.getAttributes();
    for (int i = 0; i < as.getLength(); i++) x.setAttr(as.item(i).getNodeName(), as.item(i).getNodeValue());
    for (Node k = d.getFirstChild(); k != null; k = k.getNextSibling())
      if (k instanceof Element) x.addContent(toXElem((Element)k));
    return x;
  }

  public static void write(XElem bog, File f)
    throws Exception
  {
    Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    doc.appendChild(toDom(doc, bog));
    Transformer t = TransformerFactory.newInstance().newTransformer();
    t.setOutputProperty(OutputKeys.INDENT, "yes");
    t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
    t.transform(new DOMSource(doc), new StreamResult(f));
  }

  private static Element toDom(Document doc, XElem x)
  {
    Element d = doc.createElement(x.name());
    for (Map.Entry<String, String> a : x.attrs().entrySet()) d.setAttribute(a.getKey(), a.getValue());
    for (XElem k : x.elems()) d.appendChild(toDom(doc, k));
    return d;
  }

////////////////////////////////////////////////////////////////
// XElem -> components
////////////////////////////////////////////////////////////////

  /** The component tree of a bajaObjectGraph element (its first p element). */
  public static BComponent decode(XElem bog)
    throws Exception
  {
    XElem[] ks = bog.elems();
    if (ks.length == 0) throw new IllegalArgumentException("empty bog");
    HashMap<String, String> mods = scope(new HashMap<String, String>(), ks[0].get("m"));
    BComponent root = (BComponent)type(mods, ks[0].get("t")).getInstance();
    load(root, ks[0], mods);
    return root;
  }

  private static void load(BComplex c, XElem e, HashMap<String, String> outer)
    throws Exception
  {
    for (XElem k : e.elems())
    {
      HashMap<String, String> mods = scope(outer, k.get("m"));
      String n = k.get("n");
      Property p = n == null ? null : c.getProperty(n);
      Type t = k.get("t") == null ? null : type(mods, k.get("t"));
      if (p == null && t == null) throw new IllegalArgumentException("no slot " + n + " on " + c.getType() + " and no type");
      BValue v = p != null && (t == null || t == c.get(p).getType()) ? c.get(p) : (BValue)t.getInstance();
      if (k.get("v") != null)
        v = (BValue)((BSimple)(t == null && !p.isDynamic() ? p.getDefaultValue() : v)).decodeFromString(k.get("v"));
      else if (v instanceof BComplex)
        load((BComplex)v, k, mods);
      if (p == null)
        ((BComponent)c).add(n, v, k.get("f") == null ? 0 : Integer.parseInt(k.get("f")));
      else if (v != c.get(p))
        c.set(p, v, null);
    }
  }

  /** The prefixes seen by an element: outer's plus those its m attribute declares. */
  public static HashMap<String, String> scope(HashMap<String, String> outer, String m)
  {
    if (m == null) return outer;
    HashMap<String, String> r = new HashMap<String, String>(outer);
    for (String d : m.split(","))
    {
      int i = d.indexOf('=');
      r.put(d.substring(0, i).trim(), d.substring(i + 1).trim());
    }
    return r;
  }

  /** "module:Name" of a t attribute ("prefix:Name") under the prefixes seen. */
  public static String spec(HashMap<String, String> mods, String t)
  {
    int i = t.indexOf(':');
    String mod = mods.get(t.substring(0, i));
    return (mod != null ? mod : t.substring(0, i)) + ":" + t.substring(i + 1);
  }

  private static Type type(HashMap<String, String> mods, String t)
  {
    String spec = spec(mods, t);
    Type r = Sys.getRegistry().getType(spec);
    if (r == null) throw new IllegalArgumentException("unknown type " + spec);
    return r;
  }

////////////////////////////////////////////////////////////////
// Components -> XElem
////////////////////////////////////////////////////////////////

  /** A bajaObjectGraph element; transient slots and frozen simples the reader finds already in place are left out. */
  public static XElem encode(BComponent root)
  {
    return new XElem("bajaObjectGraph").setAttr("version", "1.0").addContent(elem(null, root, null, null, new HashSet<String>()));
  }

  /** d: the value the reader finds at this slot before loading it (null: none, it makes a new instance). */
  private static XElem elem(String name, BValue v, Property p, BValue d, HashSet<String> declared)
  {
    XElem e = new XElem("p");
    if (name != null) e.setAttr("n", name);
    if (p == null || p.isDynamic() || v.getType() != p.getDefaultValue().getType())
    {
      String mod = v.getType().getModuleName();
      if (declared.add(mod)) e.setAttr("m", mod + "=" + mod);
      e.setAttr("t", v.getType().getTypeSpec());
    }
    if (p != null && p.isDynamic() && p.getFlags() != 0) e.setAttr("f", String.valueOf(p.getFlags()));
    if (v instanceof BSimple)
      return e.setAttr("v", enc((BSimple)v));
    BComplex c = (BComplex)v;
    if (d == null || d.getType() != v.getType()) d = (BValue)v.getType().getInstance();
    Property[] ps = c.getPropertiesArray();
    for (int i = 0; i < ps.length; i++)
    {
      Property q = ps[i];
      BValue x = c.get(q);
      if ((q.getFlags() & Flags.TRANSIENT) != 0) continue;
      BValue y = ((BComplex)d).get(q.getName());
      if (!q.isDynamic() && x instanceof BSimple && x.equals(y)) continue;
      XElem k = elem(q.getName(), x, q, y, new HashSet<String>(declared));
      if (!q.isDynamic() && k.attrs().size() == 1 && k.elems().length == 0) continue;
      e.addContent(k);
    }
    return e;
  }

  private static String enc(BSimple s)
  {
    try { return s.encodeToString(); }
    catch (Exception x) { throw new IllegalStateException("cannot encode " + s.getType(), x); }
  }

  private BogCodec() {}
}
