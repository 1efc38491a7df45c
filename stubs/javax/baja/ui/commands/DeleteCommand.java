// Stand-in for the host framework's Delete command: it runs doDelete() on its transfer widget and follows its delete flag.
package javax.baja.ui.commands;

import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.transfer.BTransferWidget;

public class DeleteCommand
  extends Command
{
  public DeleteCommand(BTransferWidget owner)
  {
    super(owner, "bajaui", "commands.delete");
  }

  public boolean isEnabled() { return ((BTransferWidget)getOwner()).isDeleteEnabled(); }

  public CommandArtifact doInvoke()
    throws Exception
  {
    return ((BTransferWidget)getOwner()).doDelete();
  }
}
