// Stand-in for the host framework's open/save file dialog: the chosen path is the next answer queued in BDialog.
package javax.baja.ui.file;

import java.io.File;
import java.util.ArrayList;
import javax.baja.file.BFileSystem;
import javax.baja.naming.BOrd;
import javax.baja.ui.BDialog;
import javax.baja.ui.BWidget;

public class BFileChooser
{
  public static BFileChooser makeOpen(BWidget owner) { return new BFileChooser(owner, true); }
  public static BFileChooser makeSave(BWidget owner) { return new BFileChooser(owner, false); }

  private BFileChooser(BWidget owner, boolean open)
  {
    this.open = open;
  }

  public void setDefaultFileName(String name) { defaultFileName = name; }
  public void setCurrentDirectory(BOrd dir) { currentDirectory = dir; }
  public void addFilter(ExtFileFilter filter) { filters.add(filter); }

  /** Modal: the local file ord of the answered path, or null on cancel. */
  public BOrd show()
  {
    // Filters and default name go unused here, unlike the real dialog.
    String a = BDialog.ask((open ? "open file" : "save file") + (currentDirectory == null ? "" : " in " + currentDirectory));
    return a == null ? null : BFileSystem.INSTANCE.localFileToOrd(new File(a));
  }

  final boolean open;
  String defaultFileName;
  BOrd currentDirectory;
  final ArrayList filters = new ArrayList();
}
