// Stand-in for the host framework's local file system space; homes from -Dbaja.home / -Dstation.home (default: working dir).
package javax.baja.file;

import java.io.File;
import javax.baja.naming.BOrd;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BFileSystem extends BFileSpace
{
  public static final BFileSystem INSTANCE = new BFileSystem();

  private BFileSystem()
  {
    super(BOrd.make("local:"), null, null);
  }

  /** Read on every use so a test can point the homes at a temp folder. */
  protected File sysHome()
  {
    return new File(System.getProperty("baja.home", System.getProperty("user.dir")));
  }

  protected File stationHome()
  {
    return new File(System.getProperty("station.home", sysHome().getPath()));
  }

  public BOrd localFileToOrd(File f)
  {
    return getAbsoluteOrd(new FilePath(f.getAbsolutePath().replace(File.separatorChar, '/')));
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFileSystem.class);
}
