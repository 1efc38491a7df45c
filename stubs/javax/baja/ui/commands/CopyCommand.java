// Stand-in for the host framework's Copy command: it runs doCopy() on its transfer widget and follows its copy flag.
package javax.baja.ui.commands;

import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.transfer.BTransferWidget;

public class CopyCommand
  extends Command
{
  public CopyCommand(BTransferWidget owner)
  {
    super(owner, "bajaui", "commands.copy");
  }

  public boolean isEnabled() { return ((BTransferWidget)getOwner()).isCopyEnabled(); }

  public CommandArtifact doInvoke()
    throws Exception
  {
    return ((BTransferWidget)getOwner()).doCopy();
  }
}
