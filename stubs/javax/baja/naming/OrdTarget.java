// Stand-in for the host framework's ord resolution result.
package javax.baja.naming;

import javax.baja.sys.BObject;

public class OrdTarget
{
  public OrdTarget(BObject obj)
  {
    this.obj = obj;
  }

  public BObject get()
  {
    return obj;
  }

  private final BObject obj;
}
