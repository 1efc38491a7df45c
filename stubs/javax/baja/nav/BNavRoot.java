// Stand-in for the host framework's navigation root: holds the nav listeners.
package javax.baja.nav;

import java.util.concurrent.CopyOnWriteArrayList;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNavRoot extends BObject
{
  public static final BNavRoot INSTANCE = new BNavRoot();

  public void addNavListener(NavListener l)
  {
    listeners.add(l);
  }

  public void removeNavListener(NavListener l)
  {
    listeners.remove(l);
  }

  /** Tells every listener; file operations call this when a folder's content changes. */
  public void fireNavEvent(NavEvent e)
  {
    for (NavListener l : listeners) l.navEvent(e);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNavRoot.class);

  private final CopyOnWriteArrayList<NavListener> listeners = new CopyOnWriteArrayList<NavListener>();
}
