// Stand-in for the host framework's file space: FilePaths mapped onto a local folder ("!" = sys home, "^" = station home).
package javax.baja.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import javax.baja.naming.BOrd;
import javax.baja.nav.BINavNode;
import javax.baja.nav.BNavRoot;
import javax.baja.nav.NavEvent;
import javax.baja.sys.BIcon;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BFileSpace extends BObject implements BIDirectory
{
  /** hostOrd is the ord of the space's host, e.g. "local:"; the homes back "!" and "^" paths. */
  protected BFileSpace(BOrd hostOrd, File sysHome, File stationHome)
  {
    this.hostOrd = hostOrd;
    this.sysHome = sysHome;
    this.stationHome = stationHome;
  }

  protected File sysHome()
  {
    return sysHome;
  }

  protected File stationHome()
  {
    return stationHome;
  }

  public File pathToLocalFile(FilePath p)
  {
    String b = p.getBody();
    if (b.startsWith("!")) return new File(sysHome(), b.substring(1));
    if (b.startsWith("^")) return new File(stationHome(), b.substring(1));
    return new File(b);
  }

  /** Creates (or empties) the file, making its parent folders. */
  public BIFile makeFile(FilePath p)
  {
    File f = pathToLocalFile(p);
    try
    {
      f.getParentFile().mkdirs();
      new FileOutputStream(f).close();
    }
    catch (IOException e)
    {
      throw new UncheckedIOException(e);
    }
    changed(p);
    return new BLocalFile(this, p, f);
  }

  public BDirectory makeDir(FilePath p)
  {
    File f = pathToLocalFile(p);
    if (!f.isDirectory())
    {
      if (!f.mkdirs()) throw new UncheckedIOException(new IOException("cannot make " + f));
      changed(p);
    }
    return new BDirectory(this, p, f);
  }

  /** The file or directory, or null when absent. */
  public BIFile findFile(FilePath p)
  {
    File f = pathToLocalFile(p);
    if (!f.exists()) return null;
    return wrap(p, f);
  }

  public void delete(FilePath p)
  {
    FileUtil.delete(pathToLocalFile(p));
    changed(p);
  }

  public BOrd getAbsoluteOrd(FilePath p)
  {
    return BOrd.make(hostOrd, "file:" + p.getBody());
  }

  BIFile wrap(FilePath p, File f)
  {
    return f.isDirectory() ? new BDirectory(this, p, f) : new BLocalFile(this, p, f);
  }

  /** Tells nav listeners that the folder holding p changed. */
  public void changed(FilePath p)
  {
    String b = p.getBody();
    int i = b.lastIndexOf('/');
    String parent = i > 0 ? b.substring(0, i) : i == 0 ? "/" : (b.startsWith("!") || b.startsWith("^")) ? b.substring(0, 1) : "";
    BNavRoot.INSTANCE.fireNavEvent(new NavEvent(getAbsoluteOrd(new FilePath(parent))));
  }

////////////////////////////////////////////////////////////////
// BIDirectory / BINavNode: the space lists the station home
////////////////////////////////////////////////////////////////

  public BIFile[] listFiles()
  {
    return new BDirectory(this, new FilePath("^"), stationHome()).listFiles();
  }

  public BOrd getNavOrd()
  {
    return getAbsoluteOrd(new FilePath(""));
  }

  public String getNavDisplayName(Context cx)
  {
    return "Files";
  }

  public BIcon getNavIcon()
  {
    return BIcon.std("files.png");
  }

  public BINavNode[] getNavChildren()
  {
    return listFiles();
  }

  public boolean hasNavChildren()
  {
    return true;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFileSpace.class);

  private final BOrd hostOrd;
  private final File sysHome, stationHome;
}
