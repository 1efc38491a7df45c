/*
 * Provisioning task that logs its localized summary and asks the device session to save the app,
 * logging progress around that one call.
 */
package com.tridium.sedonaProvisioning.tooltasks;

import com.tridium.sedonaProvisioning.ProvCx;
import com.tridium.sedonaProvisioning.ProvTask;

import javax.baja.util.Lexicon;

/**
 * Saves the app on the device.
 */
public class SaveApp
    implements ProvTask
{
  public String getSummary() { return Lexicon.make(SaveApp.class).getText("saveApp.summary"); }

  public void execute(ProvCx cx)
    throws Exception
  {
    cx.log(getSummary());

    cx.log("  Saving app.sab");
    // An exception here propagates out of execute, so "Success!" is logged only after the save
    // returns.
    cx.session().saveApp();
    cx.log("  Success!");
    cx.log("");
  }

}  // SaveApp
