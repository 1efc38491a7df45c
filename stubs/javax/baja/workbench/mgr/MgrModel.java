// Stand-in for the host workbench's manager model: the table of the child components of the loaded component.
package javax.baja.workbench.mgr;

import java.util.ArrayList;
import javax.baja.sys.BComponent;
import javax.baja.ui.table.TableModel;

public abstract class MgrModel
  extends TableModel
{
  public MgrModel(BAbstractManager manager)
  {
    this.manager = manager;
  }

  protected abstract MgrColumn[] makeColumns();

  /** Asked for once, when first needed (after the manager's constructor has run). */
  public MgrColumn[] getColumns()
  {
    if (columns == null) columns = makeColumns();
    return columns;
  }

  /** The child components of the loaded component that include() accepts, read on each call. */
  public BComponent[] getRows()
  {
    ArrayList<BComponent> r = new ArrayList<BComponent>();
    Object v = manager.getCurrentValue();
    if (v instanceof BComponent)
      for (BComponent c : ((BComponent)v).getChildren(BComponent.class)) if (include(c)) r.add(c);
    return r.toArray(new BComponent[r.size()]);
  }

  protected boolean include(BComponent c) { return true; }

  public int getRowCount() { return getRows().length; }
  public int getColumnCount() { return getColumns().length; }
  public String getColumnName(int col) { return getColumns()[col].getDisplayName(); }
  public Object getValueAt(int row, int col) { return getColumns()[col].getValue(getRows()[row]); }
  public Object getSubject(int row) { return getRows()[row]; }

  final BAbstractManager manager;
  private MgrColumn[] columns;
}
