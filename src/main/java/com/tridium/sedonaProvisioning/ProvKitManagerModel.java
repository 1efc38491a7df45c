/*
 * Adapts the generic kit manager to a provisioning run: the platform manifest and installed kit
 * versions are fetched from the ProvCx session on each call, and kit manager log output goes to
 * the context's listeners.
 */
package com.tridium.sedonaProvisioning;

import com.tridium.nsedona.kitmgr.KitManagerModel;

import sedona.offline.OfflineApp;
import sedona.platform.PlatformManifest;
import sedona.sox.KitVersion;

public class ProvKitManagerModel extends KitManagerModel
{
  protected PlatformManifest platformManifest() throws Exception { return pcx.session().getPlatformManifest(); }
  
  protected KitVersion[] getCurrentKits() throws Exception { return pcx.session().getVersionInfo().kits; }
  
  protected void log(String msg) { pcx.log(msg); }
  protected void log(String msg, double percent) { pcx.log(msg, percent); }
  
  public ProvKitManagerModel(final OfflineApp app, final ProvCx pcx)
  {
    super(app, pcx.env());
    this.pcx = pcx;
  }
  
  private final ProvCx pcx;
}
