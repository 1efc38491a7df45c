// Stand-in for the host framework's widget with cut/copy/paste and drag and drop (the clipboard comes later).
package javax.baja.ui.transfer;

import javax.baja.ui.BWidget;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.event.BMouseEvent;

public class BTransferWidget
  extends BWidget
{
  public TransferEnvelope getTransferData() throws Exception { throw new UnsupportedOperationException("not yet"); }
  public CommandArtifact insertTransferData(TransferContext cx) throws Exception { throw new UnsupportedOperationException("not yet"); }
  public CommandArtifact removeTransferData(TransferContext cx) throws Exception { throw new UnsupportedOperationException("not yet"); }

  public CommandArtifact doCut() throws Exception { throw new UnsupportedOperationException("not yet"); }
  public CommandArtifact doCopy() throws Exception { throw new UnsupportedOperationException("not yet"); }
  public CommandArtifact doPaste() throws Exception { throw new UnsupportedOperationException("not yet"); }
  public CommandArtifact doDuplicate() throws Exception { throw new UnsupportedOperationException("not yet"); }
  public CommandArtifact doDelete() throws Exception { throw new UnsupportedOperationException("not yet"); }
  public CommandArtifact doRename() throws Exception { throw new UnsupportedOperationException("not yet"); }

  public void startDrag(BMouseEvent event, TransferEnvelope envelope, SimpleDragRenderer renderer) { throw new UnsupportedOperationException("not yet"); }

  /** The base takes no drops: 0 refuses. */
  public void dragEnter(TransferContext cx) {}
  public int dragOver(TransferContext cx) { return 0; }
  public void dragExit(TransferContext cx) {}
  public CommandArtifact drop(TransferContext cx) throws Exception { throw new UnsupportedOperationException("not yet"); }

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

  private boolean cutEnabled, copyEnabled, pasteEnabled, duplicateEnabled, deleteEnabled, renameEnabled;
}
