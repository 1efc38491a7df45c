// Stand-in for the host framework's navigation tree change event.
package javax.baja.nav;

import javax.baja.naming.BOrd;

public class NavEvent
{
  public NavEvent(BOrd parentOrd)
  {
    this.parentOrd = parentOrd;
  }

  /** The ord of the node whose children changed. */
  public BOrd getParentOrd()
  {
    return parentOrd;
  }

  private final BOrd parentOrd;
}
