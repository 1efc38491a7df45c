// Stand-in for the host workbench's manager edit: changes to rows that commit() applies to their targets.
package javax.baja.workbench.mgr;

import javax.baja.ui.CommandArtifact;

public class MgrEdit
{
  public MgrEdit(BAbstractManager manager, String label)
  {
    this.manager = manager;
    this.label = label;
  }

  public BAbstractManager getManager() { return manager; }

  public MgrEditRow[] getRows() { throw new UnsupportedOperationException("not yet"); }

  public CommandArtifact commit()
    throws Exception
  {
    throw new UnsupportedOperationException("not yet");
  }

  private final BAbstractManager manager;
  private final String label;
}
