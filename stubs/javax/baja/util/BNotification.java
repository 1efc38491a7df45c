// Stand-in for the host framework's notification component: raise() prints it to the console.
package javax.baja.util;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNotification extends BComponent
{
  public void raise(boolean b)
  {
    System.out.println("notification: " + get("title") + ": " + get("message"));
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNotification.class);
}
