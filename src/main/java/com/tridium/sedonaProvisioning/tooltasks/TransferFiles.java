package com.tridium.sedonaProvisioning.tooltasks;

import com.tridium.nsedona.env.KitDb;
import com.tridium.nsedona.env.ManifestDb;
import com.tridium.sedonaProvisioning.ProvCx;
import com.tridium.sedonaProvisioning.ProvTask;

import java.io.File;
import java.util.Comparator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.baja.util.Array;
import javax.baja.util.Lexicon;

import sedona.Buf;
import sedona.KitPart;
import sedona.manifest.KitManifest;
import sedona.platform.PlatformManifest;
import sedona.sox.SoxFile;
import sedona.xml.XWriter;

/**
 * TransferFiles writes files to a sedona device using file transfer.
 */
public class TransferFiles
    implements ProvTask
{
  public TransferFiles()
  {
    // Starts empty; execute with no registered files still transfers manifests and logs zero
    // writes.
    files = new Array(Record.class);
  }

////////////////////////////////////////////////////////////////
// ProvTask
////////////////////////////////////////////////////////////////

  public String getSummary() { return Lexicon.make(TransferFiles.class).getText("commit.summary"); }

  public void execute(final ProvCx cx)
    throws Exception
  {
    cx.log(getSummary());

    // sort so app.sab and kits.scode written last
    files = files.sort(new Comparator()
    {
      public final int compare(Object a, Object b)
      {
        Record aa = (Record)a;
        Record bb = (Record)b;
        // Non-app records sort before app.sab and kits.scode; two app/scode records compare equal.
        // Returning -1 for any pair of ordinary files breaks symmetry, so their relative order
        // depends on the sort, but the app/scode files still come last.
        if (aa.isAppOrScode()) return 1 - (bb.isAppOrScode() ? 1 : 0); else return -1;
      }
    });

    // transfer files
    try
    {
      cx.log("  Writing " + files.size() + " files:");
      for(int i=0; i<files.size(); ++i)
      {
        // "pre-write" app.sab and kits.scode using a ".writing" suffix
        Record record = (Record)files.get(i);
        String destUri = record.destUri;
        // app.sab and kits.scode go up under a temporary name first, so an interrupted transfer
        // leaves no partial file under the staged name.
        if (record.isAppOrScode()) destUri += ".writing";

        // put the file to the device
        cx.log("    " + (1+i) + ": " + "Put " + destUri);
        cx.fileTransfer().putFile(SoxFile.make(record.src), destUri);
      }

      // rename "pre-written" files
      cx.log("  Renaming *.writing files to *.stage on device");
      // Renaming runs only after every put has succeeded, so the .stage files appear only when the
      // whole set of files reached the device.
      for(int i=0; i<files.size(); ++i)
      {
        Record record = (Record)files.get(i);
        if (!record.isAppOrScode()) continue;
        String oldName = record.destUri + ".writing";
        String newName = record.destUri + ".stage";
        cx.log("     Rename " + oldName + " -> " + newName);
        cx.fileTransfer().renameFile(oldName, newName);
      }

      // transfer manifests
      tryManifestTransfer(cx);
    }
    finally
    {
      // delete source files
      for(int i=0; i<files.size(); ++i)
      {
        Record record = (Record)files.get(i);
        // Source files are removed even when a transfer throws; if the delete fails now, deletion
        // is deferred to JVM exit.
        if (!record.src.delete()) record.src.deleteOnExit();
      }
    }
    cx.log("");
  }

////////////////////////////////////////////////////////////////
// Manifests
////////////////////////////////////////////////////////////////

  /**
   * If the device supports the 'm' file scheme, then
   * transfer the kit manifests to the device.
   */
  private final void tryManifestTransfer(ProvCx cx)
    throws Exception
  {
    // if no manifests to transfer, just bail
    if (manifests == null) return;

    // bail if file scheme not supported
    PlatformManifest pm = cx.session().getPlatformManifest();
    // A null platform manifest is treated the same as one that lacks the "m" scheme, and manifests
    // are skipped without error.
    if (pm == null || !pm.implementsScheme("m"))
    {
      cx.log("\nPlatform does not support manifest transfer");
      return;
    }

    // multi or single zip mode
    if (ManifestDb.isSingleZipTransfer(pm))
      transferSingleZip(cx);
    else
      transferMultiZip(cx);
  }

  /**
   * Transfer manifests as a single zip of xml.
   */
  private final void transferSingleZip(ProvCx cx)
    throws Exception
  {
    cx.log("\nTransferring manifests as single zip");

    ManifestDb db = cx.env().manifestDb();
    Buf buf = new Buf();
    ZipOutputStream out = new ZipOutputStream(buf.getOutputStream());
    for(int i=0; i<manifests.length; ++i)
    {
      putKitManifest(out, db, manifests[i]);
    }
    // Closing the zip writes its central directory, and seek(0) rewinds the buffer, so the whole
    // archive is read when it is sent.
    out.close();
    buf.seek(0);
    cx.fileTransfer().putFile(SoxFile.make(buf), "m:m.zip");
    cx.log("Wrote m:m.zip");
  }

  /**
   * Transfer manifests as multiple zips of xml, one per kit.
   */
  private final void transferMultiZip(ProvCx cx)
    throws Exception
  {
    cx.log("\nTransferring manifests as multiple zips");

    ManifestDb db = cx.env().manifestDb();
    for(int i=0; i<manifests.length; ++i)
    {
      // Each kit gets its own buffer and zip, named after the kit, e.g. a kit part printing as
      // "foo" becomes "m:foo.xml".
      Buf buf = new Buf();
      ZipOutputStream out = new ZipOutputStream(buf.getOutputStream());
      String fileName = putKitManifest(out, db, manifests[i]);
      out.close();
      buf.seek(0);
      cx.fileTransfer().putFile(SoxFile.make(buf), "m:" + fileName);
      cx.log("Wrote " + fileName);
    }
  }

  /**
   * Read manifest for specified kit and write it to the ZipOutputStream.
   * Return the zip entry file name without the scheme prefix.
   */
  private final String putKitManifest(ZipOutputStream out, ManifestDb db, KitDb.KitSummary x)
    throws Exception
  {
    KitPart kit = x.getKitPart();
    KitManifest manifest = db.extractManifest(kit);
    // The entry name comes from the KitPart's string form, which also becomes the device file name
    // in multi-zip mode.
    String fileName = kit + ".xml";
    out.putNextEntry(new ZipEntry(fileName));
    XWriter xw = new XWriter(out);
    manifest.encodeXml(xw);
    // Flush before closeEntry so buffered XML ends up inside this entry and not in the next one.
    xw.flush();
    out.closeEntry();
    return fileName;
  }

////////////////////////////////////////////////////////////////
// API
////////////////////////////////////////////////////////////////

  /**
   * Add a file for transfer to the device.
   */
  public void register(File src, String destUri)
  {
    files.add(new Record(src, destUri));
  }

  /**
   * Registers the list of of manifests to be transfered.  If null
   * then no manifests are transfered.
   */
  public void registerManifests(KitDb.KitSummary[] manifests)
  {
    // Passing null disables manifest transfer; the array is kept by reference, not copied.
    this.manifests = manifests;
  }

////////////////////////////////////////////////////////////////
// Fields
////////////////////////////////////////////////////////////////

  private Array files;
  private KitDb.KitSummary[] manifests;

////////////////////////////////////////////////////////////////
// Record
////////////////////////////////////////////////////////////////

  class Record
  {
    public Record(File src, String destUri) { this.src = src; this.destUri = destUri; }
    public boolean isApp() { return "app.sab".equals(destUri); }
    public boolean isScode() { return "kits.scode".equals(destUri); }
    public boolean isAppOrScode() { return isApp() || isScode(); }
    public final File src;
    public final String destUri;
  }

}  // TransferFiles
