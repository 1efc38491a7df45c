// Stand-in for the Sedona library's XML element (name, ordered attributes, child elements).
package sedona.xml;

import java.util.ArrayList;

public class XElem
{
  public XElem(String name)
  {
    this.name = name;
  }

  public XElem addAttr(String name, String value)
  {
    attrNames.add(name);
    attrValues.add(value);
    return this;
  }

  /** The attribute value, or null if missing. */
  public String get(String attr)
  {
    int i = attrNames.indexOf(attr);
    return i < 0 ? null : (String)attrValues.get(i);
  }

  public XElem addContent(XElem child)
  {
    kids.add(child);
    return this;
  }

  public void clearContent()
  {
    kids.clear();
  }

  /** The first child element of that name, or null. */
  public XElem elem(String name)
  {
    for (int i = 0; i < kids.size(); ++i)
      if (((XElem)kids.get(i)).name.equals(name)) return (XElem)kids.get(i);
    return null;
  }

  /** The child elements. */
  public XElem[] elems()
  {
    return (XElem[])kids.toArray(new XElem[kids.size()]);
  }

  public void write(XWriter out)
  {
    write(out, 0);
  }

  private void write(XWriter out, int indent)
  {
    for (int i = 0; i < indent; ++i) out.w("  ");
    out.w("<").w(name);
    for (int i = 0; i < attrNames.size(); ++i)
      out.attr((String)attrNames.get(i), (String)attrValues.get(i));
    if (kids.isEmpty())
    {
      out.w("/>").nl();
      return;
    }
    out.w(">").nl();
    for (int i = 0; i < kids.size(); ++i)
      ((XElem)kids.get(i)).write(out, indent + 1);
    for (int i = 0; i < indent; ++i) out.w("  ");
    out.w("</").w(name).w(">").nl();
  }

  public final String name;
  final ArrayList attrNames = new ArrayList();
  final ArrayList attrValues = new ArrayList();
  final ArrayList kids = new ArrayList();
}
