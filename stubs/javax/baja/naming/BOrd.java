// Stand-in for the host framework's ord (object resolution descriptor): "scheme:body" queries joined by '|'.
package javax.baja.naming;

import com.tridium.nsedona.sox.BSoxSession;
import com.tridium.sys.station.Station;

import java.io.IOException;
import java.util.ArrayList;
import javax.baja.file.BFileSpace;
import javax.baja.file.BFileSystem;
import javax.baja.file.BIFile;
import javax.baja.file.FilePath;
import javax.baja.sys.BComplex;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BOrd extends BSimple
{
  public static BOrd make(String s)
  {
    return new BOrd(s);
  }

  public static BOrd make(OrdQuery q)
  {
    return new BOrd(q.getScheme() + ":" + q.getBody());
  }

  /** base + "|" + query; a null or empty base gives just the query. */
  public static BOrd make(BOrd base, String query)
  {
    if (base == null || base.isNull()) return new BOrd(query);
    return new BOrd(base.text + "|" + query);
  }

  private BOrd(String text)
  {
    this.text = text;
  }

  private boolean isNull()
  {
    return text.length() == 0 || text.equals("null");
  }

  /** One query per '|' element; "file:" elements are FilePaths. The null ord has none. */
  public OrdQuery[] parse()
  {
    ArrayList<OrdQuery> r = new ArrayList<OrdQuery>();
    if (isNull()) return new OrdQuery[0];
    String[] parts = text.split("\\|", -1);
    for (int i = 0; i < parts.length; ++i)
    {
      String p = parts[i].trim();
      int colon = p.indexOf(':');
      if (colon <= 0) throw new SyntaxException("invalid ord: " + text);
      final String scheme = p.substring(0, colon);
      final String body = p.substring(colon + 1);
      if (scheme.equals("file")) r.add(new FilePath(body));
      else r.add(new OrdQuery()
      {
        public String getScheme() { return scheme; }
        public String getBody() { return body; }
        public String toString() { return scheme + ":" + body; }
      });
    }
    return r.toArray(new OrdQuery[r.size()]);
  }

  public BObject get()
  {
    return target(null);
  }

  public BObject get(BObject base)
  {
    return target(base);
  }

  public OrdTarget resolve()
  {
    return new OrdTarget(target(null));
  }

  /** Resolves local: and file: queries (against the local file system or a file space base). */
  private BObject target(BObject base)
  {
    OrdQuery[] q = parse();
    BObject cur = base;
    for (int i = 0; i < q.length; ++i)
    {
      String scheme = q[i].getScheme();
      if (scheme.equals("local"))
      {
        // In this stub, local: resolves to nothing, so a following query starts from no base, and
        // an ord of only "local:" ends in the throw below; in the framework, local: resolves to
        // the local host object.
        cur = null;
      }
      else if (scheme.equals("file"))
      {
        // a component's file space is its station's: the local file system (one process plays both)
        BFileSpace space = cur instanceof BFileSpace ? (BFileSpace)cur : BFileSystem.INSTANCE;
        FilePath p = (FilePath)q[i];
        if (p.getBody().length() == 0)
        {
          cur = space;
        }
        else
        {
          BIFile f = space.findFile(p);
          if (f == null) throw new RuntimeException("unresolved ord: " + text);
          cur = f.asObject();
        }
      }
      else if (scheme.equals("sox"))
      {
        cur = new BSoxSession(q[i].getBody());
      }
      else if (scheme.equals("station"))
      {
        cur = Station.space.getRootComponent();
      }
      else if (scheme.equals("tool"))
      {
        // a workbench tool by its type spec, e.g. tool:wbSerialJennic:WbJenserTool
        cur = Sys.getRegistry().getType(q[i].getBody()).getInstance();
      }
      else if (scheme.equals("slot") && cur instanceof BComplex)
      {
        for (String n : q[i].getBody().split("/"))
          if (n.length() > 0 && (cur = ((BComplex)cur).get(n)) == null) throw new RuntimeException("unresolved ord: " + text);
      }
      else
      {
        throw new RuntimeException("unresolved ord: " + text);
      }
    }
    // In this stub, an ord that cannot be resolved throws a plain RuntimeException; the framework
    // throws UnresolvedException.
    if (cur == null) throw new RuntimeException("unresolved ord: " + text);
    return cur;
  }

////////////////////////////////////////////////////////////////
// BSimple
////////////////////////////////////////////////////////////////

  public String encodeToString() throws IOException
  {
    return text;
  }

  public BObject decodeFromString(String s) throws IOException
  {
    return new BOrd(s);
  }

  public static final BOrd DEFAULT = new BOrd("null");

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOrd.class);

  private final String text;
}
