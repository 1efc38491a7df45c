// Stand-in for the host framework's widget with cut/copy/paste (one clipboard for the process) and drag and drop.
package javax.baja.ui.transfer;

import javax.baja.ui.BWidget;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.event.BMouseEvent;

public class BTransferWidget
  extends BWidget
{
  /** The base has nothing to transfer and takes nothing in. */
  public TransferEnvelope getTransferData() throws Exception { return null; }
  public CommandArtifact insertTransferData(TransferContext cx) throws Exception { return null; }
  public CommandArtifact removeTransferData(TransferContext cx) throws Exception { return null; }

  /** Copy and cut put the widget's transfer data on the clipboard; paste inserts it here (then a cut's source removes it). */
  public CommandArtifact doCut() throws Exception { return clip(true); }
  public CommandArtifact doCopy() throws Exception { return clip(false); }

  public CommandArtifact doPaste() throws Exception
  {
    TransferContext cx = clipboard;
    if (cx == null) return null;
    CommandArtifact a = insertTransferData(cx);
    if (cx.isCut() && clipSource != null) clipSource.removeTransferData(cx);
    return a;
  }

  /** Inserts a copy of the selection here. */
  public CommandArtifact doDuplicate() throws Exception
  {
    TransferEnvelope e = getTransferData();
    return e == null ? null : insertTransferData(new TransferContext(e, false));
  }

  /** The base has nothing to delete or rename. */
  public CommandArtifact doDelete() throws Exception { return null; }
  public CommandArtifact doRename() throws Exception { return null; }

  private CommandArtifact clip(boolean cut) throws Exception
  {
    TransferEnvelope e = getTransferData();
    if (e == null) return null;
    clipboard = new TransferContext(e, cut);
    clipSource = this;
    return null;
  }

  /** Nothing is drawn, so a drag has no target to reach. */
  public void startDrag(BMouseEvent event, TransferEnvelope envelope, SimpleDragRenderer renderer) {}

  /** The base takes no drops: 0 refuses. */
  public void dragEnter(TransferContext cx) {}
  public int dragOver(TransferContext cx) { return 0; }
  public void dragExit(TransferContext cx) {}
  public CommandArtifact drop(TransferContext cx) throws Exception { return null; }

  public void setCutEnabled(boolean b) { cutEnabled = b; }
  public void setCopyEnabled(boolean b) { copyEnabled = b; }
  public void setPasteEnabled(boolean b) { pasteEnabled = b; }
  public void setDuplicateEnabled(boolean b) { duplicateEnabled = b; }
  public void setDeleteEnabled(boolean b) { deleteEnabled = b; }
  public void setRenameEnabled(boolean b) { renameEnabled = b; }

  public boolean isCutEnabled() { return cutEnabled; }
  public boolean isCopyEnabled() { return copyEnabled; }
  public boolean isPasteEnabled() { return pasteEnabled; }
  public boolean isDuplicateEnabled() { return duplicateEnabled; }
  public boolean isDeleteEnabled() { return deleteEnabled; }
  public boolean isRenameEnabled() { return renameEnabled; }

  static TransferContext clipboard;
  static BTransferWidget clipSource;
  private boolean cutEnabled, copyEnabled, pasteEnabled, duplicateEnabled, deleteEnabled, renameEnabled;
}
