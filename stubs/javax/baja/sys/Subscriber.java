// Stand-in for the host framework's component subscriber: it hears the events of the components it subscribed to.
package javax.baja.sys;

public abstract class Subscriber
{
  public void subscribe(BComponent c)
  {
    if (!c.subscribers.contains(this)) c.subscribers.add(this);
  }

  public void unsubscribe(BComponent c)
  {
    c.subscribers.remove(this);
  }

  /** A property of a subscribed component changed (or was added), or it fired a topic. */
  public abstract void event(BComponentEvent event);
}
