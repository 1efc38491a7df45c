// Stand-in for the host workbench's manager controller: the Discover, Add and Match commands and the edits they commit.
package javax.baja.workbench.mgr;

import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.ui.BDialog;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.util.Lexicon;

public abstract class MgrController
{
  public MgrController(BAbstractManager manager)
  {
    this.manager = manager;
  }

  public BAbstractManager getManager() { return manager; }

  /** Discover (and so Add and Match) is offered only when supported. */
  protected boolean isDiscoverySupported() { return false; }

  /** The base only shows the learn pane (always shown here); a subclass starts its discovery job. */
  public CommandArtifact doDiscover(Context cx)
    throws Exception
  {
    return null;
  }

  /** The edit a command (by its label) commits. */
  public MgrEdit makeEdit(String label) { return new MgrEdit(manager, label); }

  /** A new database component for a learned one. */
  protected abstract BComponent newComponent(BComponent learned);

  public Command[] getCommands()
  {
    return isDiscoverySupported() ? new Command[] { discover, add, match } : new Command[0];
  }

  public final Command discover = new MgrCommand("mgr.discover");
  public final Command add = new MgrCommand("mgr.add");
  public final Command match = new MgrCommand("mgr.match");

  class MgrCommand
    extends Command
  {
    MgrCommand(String id) { super(manager, Lexicon.make("bajaui"), id); }

    public CommandArtifact doInvoke()
      throws Exception
    {
      if (this == discover) return doDiscover(null);
      int[] sel = manager.getLearnTable().getSelection().getRows();
      BComponent[] learned = manager.getLearn().getRows();
      MgrEdit edit = makeEdit(getLabel());
      if (this == add)
      {
        for (int i = 0; i < sel.length; ++i)
          edit.addRow(new MgrEditRow(null, newComponent(learned[sel[i]]), learned[sel[i]].getName()));
      }
      else
      {
        int[] db = manager.getTable().getSelection().getRows();
        if (sel.length != 1 || db.length != 1)
        {
          BDialog.error(manager, Lexicon.make("bajaui").getText("mgr.match.select"));
          return null;
        }
        edit.addRow(new MgrEditRow(manager.getModel().getRows()[db[0]], learned[sel[0]], null));
      }
      return edit.commit();
    }
  }

  private final BAbstractManager manager;
}
