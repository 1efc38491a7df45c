// Stand-in for the host framework's navigation tree node interface.
package javax.baja.nav;

import javax.baja.naming.BOrd;
import javax.baja.sys.BIcon;
import javax.baja.sys.Context;

public interface BINavNode
{
  BOrd getNavOrd();

  String getNavDisplayName(Context cx);

  BIcon getNavIcon();

  BINavNode[] getNavChildren();

  boolean hasNavChildren();
}
