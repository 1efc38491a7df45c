// Stand-in for the host framework's open/save file dialog (the answer will come from the console or a test).
package javax.baja.ui.file;

import java.util.ArrayList;
import javax.baja.naming.BOrd;
import javax.baja.ui.BWidget;

public class BFileChooser
{
  public static BFileChooser makeOpen(BWidget owner) { return new BFileChooser(owner, true); }
  public static BFileChooser makeSave(BWidget owner) { return new BFileChooser(owner, false); }

  private BFileChooser(BWidget owner, boolean open)
  {
    this.owner = owner;
    this.open = open;
  }

  public void setDefaultFileName(String name) { defaultFileName = name; }
  public void setCurrentDirectory(BOrd dir) { currentDirectory = dir; }
  public void addFilter(ExtFileFilter filter) { filters.add(filter); }

  /** Modal: the chosen local file ord, or null on cancel. */
  public BOrd show()
  {
    throw new UnsupportedOperationException("not yet");
  }

  final BWidget owner;
  final boolean open;
  String defaultFileName;
  BOrd currentDirectory;
  final ArrayList filters = new ArrayList();
}
