// Stand-in for the host framework's Paste command: it runs doPaste() on its transfer widget and follows its paste flag.
package javax.baja.ui.commands;

import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.transfer.BTransferWidget;

public class PasteCommand
  extends Command
{
  public PasteCommand(BTransferWidget owner)
  {
    super(owner, "bajaui", "commands.paste");
  }

  public boolean isEnabled() { return ((BTransferWidget)getOwner()).isPasteEnabled(); }

  public CommandArtifact doInvoke()
    throws Exception
  {
    return ((BTransferWidget)getOwner()).doPaste();
  }
}
