// Stand-in for the host framework's navigation event listener.
package javax.baja.nav;

public interface NavListener
{
  void navEvent(NavEvent event);
}
