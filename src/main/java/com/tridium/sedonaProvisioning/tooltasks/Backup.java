package com.tridium.sedonaProvisioning.tooltasks;

import com.tridium.nsedona.env.KitDb;
import com.tridium.nsedona.env.ManifestDb;
import com.tridium.sedonaProvisioning.ProvCx;
import com.tridium.sedonaProvisioning.ProvTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.baja.file.BFileSpace;
import javax.baja.file.BIFile;
import javax.baja.file.FilePath;
import javax.baja.file.FileUtil;
import javax.baja.util.Array;
import javax.baja.util.Lexicon;

import sedona.KitPart;
import sedona.manifest.KitManifest;
import sedona.platform.PlatformManifest;
import sedona.sox.KitVersion;
import sedona.sox.SoxFile;
import sedona.util.Abstime;
import sedona.xml.XElem;
import sedona.xml.XWriter;

/**
 * Backs up the svm, runtime files, kits and platform archive of a
 * device into a zip file.
 */
public class Backup
  implements ProvTask
{
  ////////////////////////////////////////////////////////////////
  // Constructor
  ////////////////////////////////////////////////////////////////

  public Backup(BFileSpace fs, FilePath zipPath)
  { 
    this.fs = fs;
    this.zipPath = zipPath; 
  }

  ////////////////////////////////////////////////////////////////
  // Access
  ////////////////////////////////////////////////////////////////

  /**
   * Get a summary for this task.
   */
  public String getSummary() { return Lexicon.make(Backup.class).getText("backup.summary"); }
  
  ////////////////////////////////////////////////////////////////
  // Execute
  ////////////////////////////////////////////////////////////////
  
  /**
   * Execute the task.
   */
  public void execute(ProvCx cx)
    throws Exception
  {
    this.cx = cx;
    cx.log(getSummary());
    
    // create the stage
    stage = new File(new File(System.getProperty("java.io.tmpdir")), "stage" + hashCode() + '-' + cx.hashCode());
    // mkdirs returns false if the directory already exists, so a leftover stage with the same name
    // fails the task rather than mixing old files into the backup.
    if (!stage.mkdirs()) throw new IOException("Could not create staging directory " + stage);
    
    // The finally block deletes the stage even when a step throws, so partial downloads never
    // outlive the task.
    try
    {
      platformManifest = cx.session().getPlatformManifest();
      // A null manifest is not an error here: the svm step throws on it, while the par and
      // manifest steps skip themselves.
      if (platformManifest != null) 
        platformId = platformManifest.id;
      
      // backup the pieces
      backupSvm();
      // The order of these steps only sets the order of entries in the zip; zip must run last
      // because it reads the entries list the others fill.
      backupRuntime();
      backupKits();
      backupPar();
      createManifest();
      zip();
    }
    finally
    {
      cx.log("  Deleting stage directory: " + stage);
      FileUtil.delete(stage);
    }

    cx.log("");
  }
  
  ////////////////////////////////////////////////////////////////
  // backupSvm
  ////////////////////////////////////////////////////////////////

  private final void backupSvm()
    throws Exception
  {
    // if not enabled, then return 
    if (!doSvm) return;
    
    // if the platform manifest is missing, then we can't do 
    if (platformManifest == null)
      throw new Exception("\nCannot backup svm. The platform is not in the platform database");
    
    // get the svm uri
    String svmUri = cx.env().platformDb().getSvmUri(platformId);
    if (svmUri == null)
      throw new Exception("\nCould not determine svm uri for platform: " + platformId +
                          "\nThe svm is probably not stored in the platform database.");

    // transfer the svm into the stage
    cx.log("  Backing up svm: " + svmUri);
    // The svm is saved in the stage under its device uri, which is also its zip entry name, so the
    // entry added below matches the staged path.
    cx.fileTransfer().getFile(svmUri, SoxFile.make(new File(stage, svmUri)));
    entries.add(svmUri);
  }
  
  ////////////////////////////////////////////////////////////////
  // backupRuntime
  ////////////////////////////////////////////////////////////////

  private final void backupRuntime()
    throws Exception
  {
    // if not enabled then return 
    if (!doRuntime) return;

    cx.log("  Backing up app.sab");
    // Both files are fetched before either is listed, so an entry is only added when both
    // transfers succeeded.
    cx.fileTransfer().getFile("app.sab", SoxFile.make(new File(stage, "app.sab")));
    
    cx.log("  Backing up kits.scode");
    cx.fileTransfer().getFile("kits.scode", SoxFile.make(new File(stage, "kits.scode")));
    
    entries.add("app.sab");
    entries.add("kits.scode");
  }
  
  ////////////////////////////////////////////////////////////////
  // backupKits
  ////////////////////////////////////////////////////////////////

  private final void backupKits()
    throws Exception
  {
    // if not enabled then return 
    if (!doKits) return;
    
    // setup kits directory
    File kits = new File(stage, "kits");
    File manifests = new File(stage, "manifests");
    kits.mkdir();
    manifests.mkdir();
    
    // get the kit versions installed on the device
    KitVersion[] vers = cx.session().getVersionInfo().kits;
    KitDb kitDb = cx.env().kitDb();
    ManifestDb manifestDb = cx.env().manifestDb();

    // do each kit - extract from db or zip up manifest
    for (int i=0; i<vers.length; ++i)
    {
      KitVersion kv = vers[i];
      // Progress runs from 100/n for the first kit to exactly 100 for the last; with 4 kits it
      // logs 25, 50, 75, 100. An empty kit list logs nothing.
      double pc = (i+1) / (double)vers.length * 100.0;
      cx.log("  Backing up " + kv.name, pc);
      
      // try to extract from kit db
      File dest = new File(kits, KitDb.toKitFilename(kv));
      // The kit file is created before knowing whether the db has the kit; if it does not, the
      // empty file stays in the stage but is never listed, so it is not zipped.
      FileOutputStream out = new FileOutputStream(dest);
      boolean fromDb;
      try 
      { 
        fromDb = kitDb.extractKit(kv.name, kv.checksum, kv.version, out); 
      }
      finally 
      { 
        // Closed before the result is checked so the kit bytes are flushed when the file is
        // zipped.
        out.close();
      }
      
      // if from db, then we are done
      if (fromDb)
      {
        cx.log("    Backed up kit: " + dest.getName());
        entries.add("kits/" + dest.getName());
      }
      
      // not in kit db, then try to at least extract manifest
      else
      {
        cx.log("    " + dest.getName() + " is not in the kit database");
        XWriter out2 = null;
        try
        {
          KitPart part = new KitPart(kv.name, kv.checksum, kv.version);
          KitManifest km = manifestDb.extractManifest(part);
          // The manifest file is named from the extracted manifest's own part, not from the
          // device's kit version.
          dest = new File(manifests, km.part().toString() + ".xml");
          out2 = new XWriter(dest);
          km.encodeXml(out2);
          entries.add("manifests/" + dest.getName());
          cx.log("    Backed up kit manifest: " + dest.getName());
        }
        finally
        {
          // A failure here propagates and aborts the whole backup, unlike the par step which only
          // logs.
          if (out2 != null) out2.close();
        }
      }
    }
  }
  
  ////////////////////////////////////////////////////////////////
  // backupPar
  ////////////////////////////////////////////////////////////////

  private final void backupPar()
    throws Exception
  {
    // if not enabled then return 
    if (!doKits) return;
    
    cx.log("  Backing up platform archive");
    
    // if the platform manifest is missing, then we can't do 
    if (platformManifest == null)
    {
      cx.log("    The platform is not in the platform database");
      return;
    }

    // create par directory
    File dir = new File(stage, "par");
    dir.mkdirs();
    
    // create par file
    String parName = platformId + ".par";
    File parFile = new File(dir, parName);
    
    try
    {
      cx.env().platformDb().extractPar(platformId, parFile);
      entries.add("par/" + parName);
      cx.log("    Backed up platform archive: " + platformId);
    }
    catch(Exception e)
    {
      cx.log("  Could not backup platform archive: " + e.getMessage());
      cx.log("  Platform archive will not be in the backup.");
    }
  }
  
  ////////////////////////////////////////////////////////////////
  // createManifest
  ////////////////////////////////////////////////////////////////

  private final void createManifest()
    throws Exception
  {
    // the backup manifest is only written when the platform is known
    if (platformManifest == null) return;
    
    // create meta-inf directory
    File metaInf = new File(stage, "meta-inf");
    metaInf.mkdir();
    
    // create manifest file
    File f = new File(metaInf, MF_FNAME);
    XWriter out = new XWriter(f);
    cx.log("Creating manifest [" + f + ']');
    try
    {
      out.prolog();
      out.w("<!-- Sedona backup manifest file -->\n");
      new XElem("backupManifest")
        .addAttr("backupTime",  Abstime.now().encode())
        .addAttr("platformId",  platformId)
        .write(out);
      // Listed inside the try so a write failure leaves the manifest out of the zip.
      entries.add("meta-inf/" + MF_FNAME);
    }
    finally
    {
      out.close();
    }
  }
    
  ////////////////////////////////////////////////////////////////
  // zip
  ////////////////////////////////////////////////////////////////

  private final void zip()
    throws Exception
  {
    // create backup zip file
    BIFile zipFile = fs.makeFile(zipPath);
    ZipOutputStream out = new ZipOutputStream(zipFile.getOutputStream());
    InputStream in = null;
    cx.log("  Creating backup " + zipFile.getAbsoluteOrd());
    
    try
    {
      try
      {
        // The local array shadows the field; trim yields just the added names in insertion order.
        String[] entries = (String[])this.entries.trim();
        for (int i=0; i<entries.length; ++i)
        {
          String entry = entries[i];
          cx.log("    Adding: " + entry);
          
          in = new FileInputStream(new File(stage, entry));
          out.putNextEntry(new ZipEntry(entry));
          FileUtil.pipe(in, out);
          out.flush();
          out.closeEntry();
          // Closed per entry so only the last open stream is left for the finally block.
          in.close();
        }
      }
      finally
      {
        out.close();
        // If in was already closed in the loop this closes it again, which FileInputStream allows.
        if (in != null) in.close();
      }
    }
    catch(Exception e)
    {
      // remove the incomplete backup
      fs.delete(zipPath);
      throw e;
    }
  }  
  
  ////////////////////////////////////////////////////////////////
  // Fields
  ////////////////////////////////////////////////////////////////

  public static final String MF_FNAME = "manifest.xml";
  
  private BFileSpace fs;           // destination backups file space 
  private FilePath zipPath;        // destination backups zip file
  private ProvCx cx;               // provisioning job context
  
  public boolean doSvm;            // backup svm
  public boolean doRuntime;        // backup runtime (app.sab and kits.scode)
  public boolean doKits;           // backup kits

  private PlatformManifest platformManifest; // platform manifest
  private String platformId;       // platform id for backup
  private File stage;              // staging directory to build zip 
  private Array entries = new Array(String.class);  // file entries in the zip
  
}
