/*
 * Reads a backup zip and dispatches each entry by its path prefix. When restoreKits is set, kits,
 * manifests and par entries go into the local kit, manifest and platform databases; meta-inf is
 * ignored. Top-level files are copied to temp files and registered with the TransferFiles task
 * under their own names for later upload to the device. Entries in any other subdirectory are
 * logged and skipped. The one ZipInputStream is handed to each handler positioned at the current
 * entry, so a handler reads only that entry's bytes.
 */
package com.tridium.sedonaProvisioning.tooltasks;

import com.tridium.sedonaProvisioning.ProvCx;
import com.tridium.sedonaProvisioning.ProvTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.baja.file.BIFile;
import javax.baja.file.FileUtil;
import javax.baja.util.Lexicon;
import javax.baja.util.TextUtil;

import sedona.Buf;
import sedona.util.Version;

/**
 * Restore a backup zip into the databases and register its runtime
 * files for transfer to the device.
 */
public class Restore
  implements ProvTask
{
  ////////////////////////////////////////////////////////////////
  // Constructor
  ////////////////////////////////////////////////////////////////

  public Restore(TransferFiles transferTask, BIFile backup, boolean restoreKits)
  {
    this.transfer = transferTask;
    this.backup = backup;
    this.restoreKits = restoreKits;
  }

  ////////////////////////////////////////////////////////////////
  // Access
  ////////////////////////////////////////////////////////////////

  public String getSummary() { return Lexicon.make(Restore.class).getText("restore.summary"); }
  
  ////////////////////////////////////////////////////////////////
  // Execute
  ////////////////////////////////////////////////////////////////
  
  public void execute(ProvCx cx)
    throws Exception
  {
    this.cx = cx;
    cx.log(getSummary(), -1d);
    
    // The whole backup is read into memory before unzipping begins.
    Buf buf = new Buf(backup.read());
    ZipInputStream zipIn = new ZipInputStream(buf.getInputStream());
    try
    {
      ZipEntry ze;
      while((ze = zipIn.getNextEntry()) != null)
      {
        try
        {
          if      (ze.getName().startsWith("kits/")) 
          {
            restoreKit(ze, zipIn);
          }
          else if (ze.getName().startsWith("manifests/")) 
          {
            restoreManifest(ze, zipIn);
          }
          else if (ze.getName().startsWith("par/")) 
          {
            restorePar(ze, zipIn);
          }
          else if (ze.getName().startsWith("meta-inf/")) 
          {
            // the backup manifest is not restored
          }
          else if (ze.getName().indexOf("/") == -1)
          {
            // The entry name, e.g. app.sab, becomes the temp file prefix. The transfer task later
            // sends the file under that same name.
            File temp = File.createTempFile(ze.getName(), null);
            FileOutputStream out = new FileOutputStream(temp);
            try
            {
              FileUtil.pipe(zipIn, out);
              out.flush();
            }
            finally
            {
              out.close();
            }
            cx.log("  Registering " + ze.getName() + " for transfer");
            transfer.register(temp, ze.getName());
          }
          else cx.log("  Skipping unexpected entry: " + ze.getName());
        }
        finally
        {
          // Closing the entry here discards any unread data, for example when restoreKits is false
          // and a handler returns without reading.
          zipIn.closeEntry();
        }
      }
    }
    finally
    {
      cx.log("", 100d);
      zipIn.close();
    }
  }
    
  private final void restoreKit(ZipEntry ze, ZipInputStream in)
    throws Exception
  {
    // if not enabled then return
    if (!restoreKits) return;

    // The file name is expected to be name-checksum-version. The hex checksum is parsed as a long
    // and narrowed to int, so ffffffff yields -1 where Integer.parseInt would throw.
    int prefixLen = "kits/".length();
    String entry = ze.getName();
    // For kits/foo-0000abcd-1.2.3.kit the base is foo-0000abcd-1.2.3; lastIndexOf strips only the
    // final extension, so the dots inside the version survive.
    String base = entry.substring(prefixLen, entry.lastIndexOf('.'));

    // extract name and version and checksum from the file name 
    String[] tokens = TextUtil.split(base, '-');

    // log with entry name
    cx.log("  Restoring " + entry + " to kit database");
    
    // install the kit into the kit db
    cx.env().kitDb().installKit(tokens[0], (int)Long.parseLong(tokens[1], 16), new Version(tokens[2]), in);
  }
  
  private final void restoreManifest(ZipEntry ze, ZipInputStream in)
    throws Exception
  {
    // if not enabled then return
    if (!restoreKits) return;
    
    // extract kit file name and log it
    int prefixLen = "manifests/".length();
    String base = ze.getName().substring(prefixLen);
    cx.log("  Restoring " + base + " to manifest database");

    // install it
    cx.env().manifestDb().installManifest(in, false);
  }
  
  private final void restorePar(ZipEntry ze, ZipInputStream in)
    throws Exception
  {
    // if not enabled then return
    if (!restoreKits) return;
    
    // extract par file name
    int prefixLen = "par/".length();
    String base = ze.getName().substring(prefixLen);

    // pipe zip entry into a buffer
    Buf buf = new Buf();
    // A par is itself a zip, so its bytes are copied out of the outer entry into a buffer. The
    // buffer is then reopened as a separate ZipInputStream for installPar.
    FileUtil.pipe(in, buf.getOutputStream());
    buf.seek(0);

    // restore into the platform database
    cx.log("  Restoring " + base + " to platform database");
    cx.env().platformDb().installPar(new ZipInputStream(buf.getInputStream()));
  }
  
  ////////////////////////////////////////////////////////////////
  // Fields
  ////////////////////////////////////////////////////////////////
  
  protected final TransferFiles transfer;
  protected final BIFile backup;
  protected final boolean restoreKits;
  /**
   * Set at the start of execute; the restore helpers use it for logging and database access.
   */
  private ProvCx cx;
}
