// Stand-in for the host driver framework's device manager controller: discovery and the match command.
package javax.baja.driver.ui.device;

import javax.baja.sys.Context;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.util.Lexicon;
import javax.baja.workbench.mgr.MgrController;

public class DeviceController
  extends MgrController
{
  public DeviceController(BDeviceManager manager)
  {
    super(manager);
  }

  /** The base offers no discovery. */
  protected boolean isDiscoverySupported() { return false; }

  public CommandArtifact doDiscover(Context cx)
    throws Exception
  {
    throw new UnsupportedOperationException("not yet");
  }

  /** Matches a discovered entry to an existing device (an edit made by makeEdit with its label). */
  public final Command match = new Command(getManager(), (Lexicon)null, "match")
  {
    public CommandArtifact doInvoke() { throw new UnsupportedOperationException("not yet"); }
  };
}
