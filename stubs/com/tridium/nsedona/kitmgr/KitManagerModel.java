// Stand-in for the host's kit manager model (the kit selection for a device's app).
package com.tridium.nsedona.kitmgr;

import com.tridium.nsedona.env.KitDb;
import com.tridium.nsedona.env.SedonaEnv;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import sedona.KitPart;
import sedona.offline.OfflineApp;
import sedona.platform.PlatformDbException;
import sedona.platform.PlatformManifest;
import sedona.sox.KitVersion;

/**
 * The selection starts as the device's current kits (the kit db's entry where it has one);
 * select changes it; commit gives it; verify lists the app's kits it lacks.
 */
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
    log("Loading kits", 0);
    if (platformManifest() == null) throw new PlatformDbException("the platform is not in the platform database");
    current = getCurrentKits();
    KitDb.KitSummary[] db = env.kitDb().summaries();
    selected.clear();
    for (int i = 0; i < current.length; ++i)
    {
      KitVersion kv = current[i];
      KitDb.KitSummary s = new KitDb.KitSummary(kv.name, kv.checksum, kv.version);
      for (int j = 0; j < db.length; ++j)
        if (db[j].name().equals(kv.name) && db[j].checksum() == kv.checksum) s = db[j];
      selected.put(kv.name, s);
    }
    log("Loaded " + current.length + " device kits, " + db.length + " kits in the kit database", 100);
  }

  /** Chooses the kit of that name (s from the kit db), or removes it when s is null. */
  public void select(String name, KitDb.KitSummary s)
  {
    if (s == null) selected.remove(name);
    else selected.put(name, s);
  }

  /** True when the selection differs from the device's kits. */
  public boolean isScodeRebuildNeeded()
  {
    if (selected.size() != current.length) return true;
    for (int i = 0; i < current.length; ++i)
    {
      KitDb.KitSummary s = (KitDb.KitSummary)selected.get(current[i].name);
      if (s == null || s.checksum() != current[i].checksum) return true;
    }
    return false;
  }

  /** Unresolved errors; empty when the selection is valid. */
  public String[] verify()
  {
    ArrayList r = new ArrayList();
    KitPart[] kits = app.schema.kits;
    for (int i = 0; i < kits.length; ++i)
      if (!selected.containsKey(kits[i].name)) r.add("The app needs kit " + kits[i].name);
    return (String[])r.toArray(new String[r.size()]);
  }

  /** The kit database's kits: the choices offered. */
  public KitDb.KitSummary[] choices()
  {
    return env.kitDb().summaries();
  }

  /** The chosen kit set. */
  public KitDb.KitSummary[] commit()
  {
    return (KitDb.KitSummary[])selected.values().toArray(new KitDb.KitSummary[selected.size()]);
  }

  protected abstract PlatformManifest platformManifest() throws Exception;
  protected abstract KitVersion[] getCurrentKits() throws Exception;
  protected abstract void log(String msg);
  protected abstract void log(String msg, double percent);

  protected final OfflineApp app;
  protected final SedonaEnv env;
  private KitVersion[] current = new KitVersion[0];
  private final LinkedHashMap selected = new LinkedHashMap();
}
