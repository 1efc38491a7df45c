// Stand-in for the host framework's device folder base class.
package javax.baja.driver;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BDeviceFolder
  extends BComponent
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDeviceFolder.class);

  /** The ancestor network, also through nested folders. */
  public BDeviceNetwork getNetwork()
  {
    return BDeviceNetwork.find(getParent());
  }

  public boolean isParentLegal(BComponent parent)
  {
    return parent instanceof BDeviceNetwork || parent instanceof BDeviceFolder;
  }
}
