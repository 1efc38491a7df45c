// Stand-in for the host framework's table selection: the set of selected rows.
package javax.baja.ui.table;

import java.util.Iterator;
import java.util.TreeSet;

public class TableSelection
{
  /** The first selected row, or -1. */
  public int getRow()
  {
    return rows.isEmpty() ? -1 : ((Integer)rows.first()).intValue();
  }

  public int[] getRows()
  {
    int[] r = new int[rows.size()];
    Iterator it = rows.iterator();
    for (int i = 0; i < r.length; ++i) r[i] = ((Integer)it.next()).intValue();
    return r;
  }

  public void deselectAll()
  {
    rows.clear();
    updateTable();
  }

  public void select(int from, int toInclusive)
  {
    for (int i = from; i <= toInclusive; ++i) rows.add(Integer.valueOf(i));
    updateTable();
  }

  /** Called on every change; nothing is drawn, so the base has nothing to update. */
  public void updateTable() {}

  private final TreeSet rows = new TreeSet();
}
