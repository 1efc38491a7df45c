// Stand-in for the host framework's Cut command: it runs doCut() on its transfer widget and follows its cut flag.
package javax.baja.ui.commands;

import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.transfer.BTransferWidget;

public class CutCommand
  extends Command
{
  public CutCommand(BTransferWidget owner)
  {
    super(owner, "bajaui", "commands.cut");
  }

  public boolean isEnabled() { return ((BTransferWidget)getOwner()).isCutEnabled(); }

  public CommandArtifact doInvoke()
    throws Exception
  {
    return ((BTransferWidget)getOwner()).doCut();
  }
}
