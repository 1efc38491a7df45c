// Stand-in for the host workbench's manager controller: the manager's commands and edits.
package javax.baja.workbench.mgr;

public class MgrController
{
  public MgrController(BAbstractManager manager)
  {
    this.manager = manager;
  }

  public BAbstractManager getManager() { return manager; }

  /** The edit a command (by its label) applies to the selected rows. */
  public MgrEdit makeEdit(String label)
  {
    throw new UnsupportedOperationException("not yet");
  }

  private final BAbstractManager manager;
}
