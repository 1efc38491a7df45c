// Stand-in for the host framework's Duplicate command: it runs doDuplicate() on its transfer widget and follows its duplicate flag.
package javax.baja.ui.commands;

import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.transfer.BTransferWidget;

public class DuplicateCommand
  extends Command
{
  public DuplicateCommand(BTransferWidget owner)
  {
    super(owner, "bajaui", "commands.duplicate");
  }

  public boolean isEnabled() { return ((BTransferWidget)getOwner()).isDuplicateEnabled(); }

  public CommandArtifact doInvoke()
    throws Exception
  {
    return ((BTransferWidget)getOwner()).doDuplicate();
  }
}
