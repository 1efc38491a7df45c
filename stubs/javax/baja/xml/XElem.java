// Stand-in for the host framework's XML element (name, ordered attributes, child elements).
package javax.baja.xml;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class XElem
{
  public XElem(String name)
  {
    this.name = name;
  }

  public String name()
  {
    return name;
  }

  /** The attribute value, or null when absent. */
  public String get(String attr)
  {
    return attrs.get(attr);
  }

  public XElem setAttr(String attr, String value)
  {
    attrs.put(attr, value);
    return this;
  }

  public LinkedHashMap<String, String> attrs()
  {
    return attrs;
  }

  public XElem[] elems()
  {
    return kids.toArray(new XElem[kids.size()]);
  }

  public XElem addContent(XElem kid)
  {
    kids.add(kid);
    return this;
  }

  private final String name;
  private final LinkedHashMap<String, String> attrs = new LinkedHashMap<String, String>();
  private final ArrayList<XElem> kids = new ArrayList<XElem>();
}
