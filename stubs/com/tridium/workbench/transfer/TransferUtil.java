// Stand-in for the host workbench's file transfer operations (paste/drop, delete, rename; come later).
package com.tridium.workbench.transfer;

import javax.baja.space.Mark;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.ui.BWidget;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.transfer.TransferContext;

public class TransferUtil
{
  public static CommandArtifact insert(BWidget owner, TransferContext cx, BObject target, Context context) { throw new UnsupportedOperationException("not yet"); }
  public static CommandArtifact delete(BWidget owner, Mark mark) { throw new UnsupportedOperationException("not yet"); }
  public static CommandArtifact rename(BWidget owner, Mark mark) { throw new UnsupportedOperationException("not yet"); }
}
