// Stand-in for the host workbench's manager model: the rows and columns of a manager.
package javax.baja.workbench.mgr;

public abstract class MgrModel
{
  public MgrModel(BAbstractManager manager)
  {
    this.manager = manager;
  }

  protected abstract MgrColumn[] makeColumns();

  final BAbstractManager manager;
}
