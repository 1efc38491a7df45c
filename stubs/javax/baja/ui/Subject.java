// Stand-in for the host framework's selection subject (the objects a command acts on).
package javax.baja.ui;

public interface Subject
{
  int size();

  /** The active (focused) object, or null. */
  Object getActive();
}
