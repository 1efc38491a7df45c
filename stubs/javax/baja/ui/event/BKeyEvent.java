// Stand-in for the host framework's key event.
package javax.baja.ui.event;

public class BKeyEvent
{
  /** Marks the event handled. */
  public void consume() { consumed = true; }

  private boolean consumed;
}
