// Stand-in for the host framework's Rename command: it runs doRename() on its transfer widget and follows its rename flag.
package javax.baja.ui.commands;

import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.transfer.BTransferWidget;

public class RenameCommand
  extends Command
{
  public RenameCommand(BTransferWidget owner)
  {
    super(owner, "bajaui", "commands.rename");
  }

  public boolean isEnabled() { return ((BTransferWidget)getOwner()).isRenameEnabled(); }

  public CommandArtifact doInvoke()
    throws Exception
  {
    return ((BTransferWidget)getOwner()).doRename();
  }
}
