/*
 * Produces the kits.scode image from two inputs. The device's platform manifest supplies endian,
 * armDouble, block size, reference size and the debug/test flags, and each kit summary becomes a
 * version- and checksum-pinned dependency. Both are written as a sedonaCode XML document, which
 * the provisioning context compiles. The compiled file is registered with the TransferFiles task
 * as kits.scode for later upload. A missing platform manifest aborts the task before any kits are
 * examined.
 */
package com.tridium.sedonaProvisioning.tooltasks;

import com.tridium.nsedona.env.KitDb;
import com.tridium.sedonaProvisioning.ProvCx;
import com.tridium.sedonaProvisioning.ProvTask;

import java.io.File;

import javax.baja.util.Array;
import javax.baja.util.Lexicon;

import sedona.Buf;
import sedona.Depend;
import sedona.Env;
import sedona.platform.PlatformDbException;
import sedona.platform.PlatformManifest;
import sedona.util.Version;
import sedona.xml.XElem;
import sedona.xml.XParser;
import sedona.xml.XWriter;

/**
 * Build the kits.scode file.
 */
public class BuildScode
  implements ProvTask
{
  ////////////////////////////////////////////////////////////////
  // Constructor
  ////////////////////////////////////////////////////////////////

  public BuildScode(KitDb.KitSummary[] kits, TransferFiles transferTask)
  {  
    this.kits = kits;
    this.transferTask = transferTask;
  }
  
  ////////////////////////////////////////////////////////////////
  // Access
  ////////////////////////////////////////////////////////////////

  /**
   * Get a summary for this task.
   */
  public String getSummary() { return Lexicon.make(SaveApp.class).getText("buildScode.summary"); }
    
  ////////////////////////////////////////////////////////////////
  // Execute
  ////////////////////////////////////////////////////////////////
  
  /**
   * Execute the task.  Build the kits.scode file.
   */
  public void execute(ProvCx cx)
    throws Exception
  {
    cx.log(getSummary());
    PlatformManifest platformManifest = cx.session().getPlatformManifest();

    // Verify the Platform Manifest for this platform is in the database
    if (platformManifest == null) 
    {
      String platformId = cx.session().getVersionInfo().platformId;
      cx.log("Cannot compile scode.");
      cx.log("  Missing platform manifest for: " + platformId + '\n');
      throw new PlatformDbException(platformId + " is not in the platform database");
    }
        
    if (kits == null) throw new IllegalStateException("no kits to install");
    
    // gather the dependencies
    for (int i=0; i<kits.length; ++i)
    {
      KitDb.KitSummary k = kits[i];
      // Builds a depend string such as "sys 1.0.48=, 0xbeef": the = after the version requires
      // that exact version and the hex value fixes the checksum. A negative checksum prints as
      // eight hex digits from Integer.toHexString.
      Depend d = Depend.parse(k.name() + ' ' + k.version() +  "=, 0x" + Integer.toHexString(k.checksum()));
      depends.add(d);
    }

    // write scode xml
    cx.log(null, -1d);
    XElem scodeDef = writeScodeXml(platformManifest, cx);
    
    // compile scode binary
    File file = cx.buildScode(scodeDef);
    
    // register it to be transferred
    transferTask.register(file, "kits.scode");
    
    cx.log("", 100d);
  }

  private final XElem writeScodeXml(PlatformManifest manifest, ProvCx cx) 
    throws Exception
  {
    // write to buf which we will parse
    Buf buf = new Buf();
    XWriter out = new XWriter(buf.getOutputStream());
    boolean debug = manifest.debug;
    boolean test = manifest.test;
    cx.log("  debug = " + debug);
    cx.log("  test  = " + test);
    
    // start sedonaCode scode element
    out.w("<sedonaCode").nl();
    
    // the name attr is only written up to sedona version 1.0.48
    if (new Version(Env.version).compareTo(new Version("1.0.48")) <= 0)
      out.w("  ").attr("name", nameAttr).nl();
    
    out.w("  ").attr("endian", manifest.endian).nl();
    out.w("  ").attr("armDouble", manifest.armDouble).nl();
    out.w("  ").attr("blockSize", manifest.blockSize).nl();
    out.w("  ").attr("refSize", manifest.refSize).nl();
    out.w("  ").attr("main", mainAttr).nl();
    out.w("  ").attr("debug", debug).nl();
    out.w("  ").attr("test", test).nl();
    out.w(">").nl();
    
    // write dependencies
    cx.log("  Dependencies [" + depends.size() + " kits]");
    // Dependencies are emitted in the same order the kits array supplied them.
    for (int i=0; i<depends.size(); ++i)
    {
      Depend depend = (Depend)depends.get(i);
      cx.log("    " + depend);
      depend.encodeXml(out);
    }
    
    // end sedonaCode scode element
    out.w("</sedonaCode>").nl();
    out.close();
    
    // parse buf into scodeDef
    buf.seek(0);
    // Reparsing turns the XWriter text, including what Depend.encodeXml wrote, into an XElem tree.
    // __platformId__ is added only afterwards, so it exists on the tree but never in the written
    // text.
    XElem scodeDef = XParser.make("scodeDef", buf.getInputStream()).parse();
    scodeDef.addAttr("__platformId__", manifest.id);
    return scodeDef;
  }
  
  ////////////////////////////////////////////////////////////////
  // Fields and Attributes
  ////////////////////////////////////////////////////////////////

  KitDb.KitSummary[] kits;
  TransferFiles transferTask;
  /**
   * Filled by execute and read by writeScodeXml; being a field, its entries stay on the instance
   * after execute returns.
   */
  Array depends = new Array(Depend.class);

  // Attributes
  static final String nameAttr = "kits";
  /**
   * Entry point written as the main attribute of every generated scode document.
   */
  static final String mainAttr = "sys::Sys.main";
}
