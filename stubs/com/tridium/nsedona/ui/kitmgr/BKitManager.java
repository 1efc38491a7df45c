// Stand-in for the host's kit manager widget (edits a KitManagerModel in place).
package com.tridium.nsedona.ui.kitmgr;

import com.tridium.nsedona.kitmgr.KitManagerModel;

import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BKitManager
  extends BWidget
{
  /** Fired when the kit selection changes. */
  public static final Topic kitModelUpdated = newTopic(0, null);

  public BKitManager(KitManagerModel model)
  {
    this.model = model;
  }

  /** True when the selection requires rebuilding kits.scode. */
  public boolean isScodeRebuildNeeded()
  {
    return model.isScodeRebuildNeeded();
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BKitManager.class);

  private final KitManagerModel model;
}
