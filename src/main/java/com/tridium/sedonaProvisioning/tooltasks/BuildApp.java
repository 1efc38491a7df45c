/*
 * Builds the app.sab binary for a device. The offline app is encoded to XML and reparsed, and its
 * schema element is rewritten to list exactly the kit summaries given at construction. The
 * provisioning context then compiles the document. The compiled file is registered with the shared
 * TransferFiles task under the name app.sab, so the upload itself happens when that task runs.
 */
package com.tridium.sedonaProvisioning.tooltasks;

import com.tridium.nsedona.env.KitDb;
import com.tridium.sedonaProvisioning.ProvCx;
import com.tridium.sedonaProvisioning.ProvTask;

import java.io.File;

import javax.baja.util.Lexicon;

import sedona.Buf;
import sedona.offline.OfflineApp;
import sedona.util.TextUtil;
import sedona.xml.XElem;
import sedona.xml.XParser;

/**
 * Build the app.sab file.
 */
public class BuildApp
  implements ProvTask
{
  ////////////////////////////////////////////////////////////////
  // Constructor
  ////////////////////////////////////////////////////////////////

  public BuildApp(OfflineApp app, KitDb.KitSummary[] kits, TransferFiles transfer)
  { 
    this.app = app;
    this.kits = kits;
    this.transfer = transfer;
  }

  ////////////////////////////////////////////////////////////////
  // Access
  ////////////////////////////////////////////////////////////////

  /**
   * Get a summary for this task.
   */
  public String getSummary() { return Lexicon.make(BuildApp.class).getText("buildApp.summary"); }
  
  ////////////////////////////////////////////////////////////////
  // Execute
  ////////////////////////////////////////////////////////////////
  
  /**
   * Execute the task.  Build the app file    
   */
  public void execute(ProvCx cx)
    throws Exception
  {
    cx.log(getSummary());
    // A null kit list is rejected; an empty array passes and yields a schema with no kit elements.
    if (kits == null) throw new IllegalStateException("no kits to install");
    
    cx.log("  Building app", -1d);

    // reparse schema to reset kits
    Buf xml = new Buf();
    // Round-tripping through a buffer gives a fresh XElem tree, so rewriting the schema below
    // leaves the OfflineApp object itself unchanged.
    app.encodeAppXml(xml.getOutputStream());
    xml.seek(0);
    XElem doc = XParser.make("working", xml.getInputStream()).parse();
    XElem schema = doc.elem("schema");

    // replace schema with my install list of kits and versions
    schema.clearContent();
    for (int i=0; i<kits.length; ++i)
    {
      String kitName = kits[i].name();
      String checksumHex = TextUtil.intToHexString(kits[i].checksum());
      cx.log("    " + kitName + " 0x" + checksumHex);
      // Kit elements are added in the order of the kits array, each with its checksum written as
      // hex text rather than a decimal int.
      schema.addContent(new XElem("kit").addAttr("name", kitName).addAttr("checksum", checksumHex));
    }
    
    // compile it
    File file = cx.buildApp(doc);
    
    // register it to be transferred
    transfer.register(file, "app.sab");
    
    cx.log("", 100d);
  }

  ////////////////////////////////////////////////////////////////
  // Fields
  ////////////////////////////////////////////////////////////////
  
  OfflineApp app;
  KitDb.KitSummary[] kits;
  TransferFiles transfer;
}
