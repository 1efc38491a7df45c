package com.tridium.sedonaProvisioning.tooltasks;

import com.tridium.nsedona.sox.BISoxPlatform;
import com.tridium.sedonaProvisioning.ProvCx;
import com.tridium.sedonaProvisioning.ProvTask;

import javax.baja.file.BIFile;
import javax.baja.file.FilePath;
import javax.baja.file.FileUtil;
import javax.baja.naming.BOrd;
import javax.baja.util.Lexicon;

import sedona.Buf;
import sedona.Schema;
import sedona.offline.OfflineApp;
import sedona.sox.SoxFile;

/**
 * Get the app.sab file from a device.
 */
public class GetApp
  implements ProvTask
{
  ////////////////////////////////////////////////////////////////
  // Constructors
  ////////////////////////////////////////////////////////////////

  public GetApp(FilePath destPath, boolean saveChecksums)
  {
    this(destPath, saveChecksums, null);
  }
  
  /**
   * Constructor.
   */
  public GetApp(FilePath destPath, boolean saveChecksums, Buf appSab)
  {
    this.destPath = destPath;
    this.saveChecksums = saveChecksums;
    this.appSab = appSab;
    
    // check if sax file
    String ext = FileUtil.getExtension(destPath.getName());
    // The extension decides the output format: only "sax" converts to XML, anything else saves the
    // raw binary.
    this.isSax = "sax".equals(ext);
  }
   
  ////////////////////////////////////////////////////////////////
  // Access
  ////////////////////////////////////////////////////////////////
  
  /**
   * Get a summary for this task.
   */
  public String getSummary() 
  { 
    return Lexicon.make("sedonaProvisioning").getText("getapp.summary");
  }
  
  ////////////////////////////////////////////////////////////////
  // Execute
  ////////////////////////////////////////////////////////////////

  /**
   * Execute the task.  Read the app from the device and save it.
   */
  public void execute(ProvCx cx)
    throws Exception
  {
    cx.log(getSummary());
    // Set before the transfer so the context knows the target file even if later steps fail.
    cx.setAppFileOrd(BOrd.make(destPath));
    
    // if we haven't read in device's app.sab then get it
    if (appSab == null)
    {
      appSab = new Buf();
      SoxFile soxFile = SoxFile.make(appSab);
      cx.fileTransfer().getFile("app.sab", soxFile);
    }
    
    // rewind for decode and/or writing copy
    appSab.seek(0);
    
    // check if we have to output a sax file or not
    if (isSax)
    {
      String msg = saveChecksums ? "[with kit checksums]" : "[without kit checksums]";
      cx.log("  Converting to sax file " + msg);
      OfflineApp appSax = decodeApp(appSab, cx);
      // The same buffer is reused: after decoding it is cleared and refilled with the XML, which
      // is what gets saved.
      appSab.clear();
      // The flag is inverted: saving checksums means not stripping them.
      appSax.encodeAppXml(appSab.getOutputStream(), !saveChecksums);
    }
    
    // create the file and save it to the file store
    BIFile f = cx.getProvStore().getFileSpace().makeFile(destPath);
    cx.log("  Saving app in " + f.getAbsoluteOrd());
    f.write(appSab.trim());
    
    // notify the platform that the app has been updated
    BISoxPlatform platform = cx.session().getPlatform();    
    // Only the platform is told of the new file, and only when an ord has been set.
    if (cx.getAppFileOrd() != null) platform.appUpdated(cx.getAppFileOrd());
    
    cx.log("");
  }
  
  private final static OfflineApp decode(Buf in)
    throws Exception
  {
    return OfflineApp.decodeAppBinary(in);
  }
  
  public static OfflineApp decodeApp(Buf in, ProvCx cx)
    throws Exception
  {
    // Kit manifests needed to decode the app may be missing locally;
    // resolve the missing manifests and decode again
    try
    {
      return decode(in);
    }
    catch(Schema.MissingKitManifestException e)
    {
      // Retried once only; if manifests are still missing the second decode throws to the caller.
      cx.resolveMissingManifests(e.parts);
      // The first decode consumed the buffer, so it must be rewound before retrying.
      in.seek(0);
      return decode(in);
    }
  }
  
  ////////////////////////////////////////////////////////////////
  // Fields
  ////////////////////////////////////////////////////////////////

  private final FilePath destPath;
  private final boolean saveChecksums;
  private final boolean isSax;
  private Buf appSab;
}
