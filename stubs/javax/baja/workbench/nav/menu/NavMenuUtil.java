// Stand-in for the host workbench's builder of nav popup menus (comes later).
package javax.baja.workbench.nav.menu;

import javax.baja.naming.BOrd;
import javax.baja.sys.BObject;
import javax.baja.ui.BMenu;
import javax.baja.ui.BWidget;
import javax.baja.ui.Subject;

public class NavMenuUtil
{
  /** The menu for a selection of several objects. */
  public static BMenu makeMenu(BWidget owner, Subject subject) { throw new UnsupportedOperationException("not yet"); }

  /** The "views" submenu of an object. */
  public static BMenu makeViewsMenu(BWidget owner, BObject target, BOrd ord) { throw new UnsupportedOperationException("not yet"); }
}
