// Stand-in for the Sedona library's XML parser (on the JDK's SAX parser; text content is dropped).
package sedona.xml;

import java.io.FilterInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class XParser
{
  public static XParser make(String name, InputStream in)
  {
    return new XParser(name, in);
  }

  private XParser(String name, InputStream in)
  {
    this.name = name;
    this.in = in;
  }

  /** Parses the document and returns its root element; the stream is left open. */
  public XElem parse()
    throws Exception
  {
    final ArrayList stack = new ArrayList();
    final XElem[] root = new XElem[1];
    DefaultHandler h = new DefaultHandler()
    {
      public void startElement(String uri, String local, String qname, Attributes attrs)
      {
        XElem x = new XElem(qname);
        for (int i = 0; i < attrs.getLength(); ++i)
          x.addAttr(attrs.getQName(i), attrs.getValue(i));
        if (stack.isEmpty()) root[0] = x;
        else ((XElem)stack.get(stack.size() - 1)).addContent(x);
        stack.add(x);
      }
      public void endElement(String uri, String local, String qname)
      {
        stack.remove(stack.size() - 1);
      }
    };
    try
    {
      SAXParserFactory.newInstance().newSAXParser().parse(new FilterInputStream(in)
      {
        public void close() {}
      }, h);
    }
    catch (SAXParseException e)
    {
      throw new Exception(name + " [line " + e.getLineNumber() + "]: " + e.getMessage(), e);
    }
    return root[0];
  }

  private final String name;
  private final InputStream in;
}
