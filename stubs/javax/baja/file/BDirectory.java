// Stand-in for the host framework's directory object: a folder of a file space.
package javax.baja.file;

import java.io.File;
import java.util.Arrays;
import javax.baja.nav.BINavNode;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BDirectory extends BLocalFile implements BIDirectory
{
  BDirectory(BFileSpace space, FilePath path, File file)
  {
    super(space, path, file);
  }

  /** The entries sorted by name. */
  public BIFile[] listFiles()
  {
    String[] names = file.list();
    if (names == null) names = new String[0];
    Arrays.sort(names);
    BIFile[] r = new BIFile[names.length];
    for (int i = 0; i < names.length; ++i)
      r[i] = space.wrap(path.merge(names[i]), new File(file, names[i]));
    return r;
  }

  public BINavNode[] getNavChildren() { return listFiles(); }
  public boolean hasNavChildren() { return true; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDirectory.class);
}
