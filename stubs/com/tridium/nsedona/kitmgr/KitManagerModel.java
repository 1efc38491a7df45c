// Stand-in for the host's kit manager model (the kit selection for a device's app).
package com.tridium.nsedona.kitmgr;

import com.tridium.nsedona.env.KitDb;
import com.tridium.nsedona.env.SedonaEnv;

import sedona.offline.OfflineApp;
import sedona.platform.PlatformManifest;
import sedona.sox.KitVersion;

public abstract class KitManagerModel
{
  protected KitManagerModel(OfflineApp app, SedonaEnv env)
  {
    this.app = app;
    this.env = env;
  }

  /** Builds the model from platformManifest() and getCurrentKits(). */
  public void load()
    throws Exception
  {
    throw new UnsupportedOperationException("not yet");
  }

  /** Unresolved errors; empty when the selection is valid. */
  public String[] verify()
  {
    throw new UnsupportedOperationException("not yet");
  }

  /** The chosen kit set. */
  public KitDb.KitSummary[] commit()
  {
    throw new UnsupportedOperationException("not yet");
  }

  protected abstract PlatformManifest platformManifest() throws Exception;
  protected abstract KitVersion[] getCurrentKits() throws Exception;
  protected abstract void log(String msg);
  protected abstract void log(String msg, double percent);

  protected final OfflineApp app;
  protected final SedonaEnv env;
}
