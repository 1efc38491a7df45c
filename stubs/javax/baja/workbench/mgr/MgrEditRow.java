// Stand-in for the host workbench's row of a manager edit: the component it changes (null: a new one) and the values it gets.
package javax.baja.workbench.mgr;

import javax.baja.sys.BComponent;

public class MgrEditRow
{
  public MgrEditRow(BComponent target, BComponent values, String name)
  {
    this.target = target;
    this.values = values;
    this.name = name;
  }

  /** The component the row edits, or null for a new one. */
  public BComponent getTarget() { return target; }

  /** The values given to the target, or the new component itself. */
  public BComponent getValues() { return values; }

  private final BComponent target;
  private final BComponent values;
  final String name;
}
