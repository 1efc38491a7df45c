// Stand-in for the host workbench's row of a manager edit.
package javax.baja.workbench.mgr;

import javax.baja.sys.BComponent;

public interface MgrEditRow
{
  /** The component the row edits, or null for a new one. */
  BComponent getTarget();
}
