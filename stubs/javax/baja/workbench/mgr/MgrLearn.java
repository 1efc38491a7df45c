// Stand-in for the host workbench's learn pane of a manager: the table of what its discovery job found.
package javax.baja.workbench.mgr;

import javax.baja.job.BJob;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.ui.table.TableModel;

public class MgrLearn
  extends TableModel
{
  public void setJob(BOrd job) { this.job = job; }

  /** The components the job learned (its children); none without a job. */
  public BComponent[] getRows()
  {
    BJob j = BJob.lookup(job);
    return j == null ? new BComponent[0] : j.getChildren(BComponent.class);
  }

  /** Name, then the properties of the learned type. */
  public int getColumnCount() { return 1 + props().length; }
  public String getColumnName(int col) { return col == 0 ? new MgrColumn("name").getDisplayName() : new MgrColumn(props()[col - 1].getName()).getDisplayName(); }

  public Object getValueAt(int row, int col)
  {
    BComponent c = getRows()[row];
    return col == 0 ? c.getName() : c.get(props()[col - 1]).toString();
  }

  public int getRowCount() { return getRows().length; }
  public Object getSubject(int row) { return getRows()[row]; }

  private Property[] props()
  {
    BComponent[] r = getRows();
    return r.length == 0 ? new Property[0] : r[0].getPropertiesArray();
  }

  private BOrd job;
}
