// Stand-in for the host workbench's manager edit: rows whose values commit() applies to their targets (or adds as new components).
package javax.baja.workbench.mgr;

import java.util.ArrayList;
import javax.baja.sys.BComponent;
import javax.baja.ui.CommandArtifact;

public class MgrEdit
{
  public MgrEdit(BAbstractManager manager, String label)
  {
    this.manager = manager;
    this.label = label;
  }

  public BAbstractManager getManager() { return manager; }

  public void addRow(MgrEditRow row) { rows.add(row); }

  public MgrEditRow[] getRows() { return rows.toArray(new MgrEditRow[rows.size()]); }

  /** A target gets the values of the properties it shares with the row's values; a row without target is added under the loaded component. */
  public CommandArtifact commit()
    throws Exception
  {
    for (MgrEditRow r : rows)
    {
      if (r.getTarget() != null) r.getTarget().copyFrom(r.getValues());
      else ((BComponent)manager.getCurrentValue()).add(r.name + "?", r.getValues());
    }
    return null;
  }

  private final BAbstractManager manager;
  private final String label;
  private final ArrayList<MgrEditRow> rows = new ArrayList<MgrEditRow>();
}
