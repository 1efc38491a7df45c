package com.tridium.sedonaProvisioning;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tridium.jen6lp.BSedonaJen6lpDevice;
import com.tridium.jen6lp.BSedonaJen6lpNetwork;
import com.tridium.nsedona.env.KitDb;
import com.tridium.nsedona.sox.BSoxSession;
import com.tridium.sedonaProvisioning.tooltasks.Backup;
import com.tridium.sedonaProvisioning.tooltasks.BuildScode;
import com.tridium.sedonaProvisioning.tooltasks.GetApp;
import com.tridium.sedonaProvisioning.tooltasks.TransferFiles;
import com.tridium.sedonaProvisioning.ui.tools.WizardFixture;
import com.tridium.sedonanet.driver.BSedonaAddress;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.baja.file.BFileSpace;
import javax.baja.file.FilePath;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

import sedona.Env;
import sedona.Schema;
import sedona.offline.OfflineApp;
import sedona.platform.PlatformDbException;

/**
 * Jobs 20 to 23: the provisioning tasks through ProvCx on a copy of the example device folder and
 * Sedona home in a temp folder.
 */
public class ProvTasksTest
{
  @Rule public WizardFixture fx = new WizardFixture();

  @Before
  public void setUp() throws Exception
  {
    dev = fx.dev;
    platform = (BSoxSession)BOrd.make("sox:192.168.1.1").get();
    cx = new ProvCx(platform.openPlatformSession(null));
    // Both log overloads keep the message and drop the percentage, so progress lines land in log
    // as plain text.
    cx.addLog(new ProvCx.IProvLog()
    {
      public void log(String msg) { log.add(msg); }
      public void log(String msg, double percent) { log.add(msg); }
    });
    fs = cx.getProvStore().getFileSpace();
    store = cx.getProvStore().getStoreRoot();
  }

  @Test
  public void getAppAsSabAndSax() throws Exception
  {
    new GetApp(store.merge("apps/a.sab"), true).execute(cx);
    // With a sab path the stored bytes must equal the device's app.sab unchanged.
    assertArrayEquals(Files.readAllBytes(new File(dev, "app.sab").toPath()), read("apps/a.sab").getBytes("UTF-8"));
    new GetApp(store.merge("apps/b.sax"), true).execute(cx);
    // The boolean decides whether kit checksums are written into a sax: true gives a checksum
    // attribute, false leaves none.
    assertTrue(read("apps/b.sax").contains("<kit name=\"sox\" checksum=\"badf00d\"/>"));
    new GetApp(store.merge("apps/c.sax"), false).execute(cx);
    assertFalse(read("apps/c.sax").contains("checksum"));
    // The session keeps the ord of the last app fetch, here the c.sax path.
    assertEquals(BOrd.make(store.merge("apps/c.sax")), platform.appFile);
    // Decoding the sax written without checksums still gives back the device name slot.
    OfflineApp app = OfflineApp.decodeAppXml(sedona.xml.XParser.make("c", new FileInputStream(fs.pathToLocalFile(store.merge("apps/c.sax")))).parse());
    assertEquals("node1", app.getStr(app.slot("deviceName")));

    // a device component platform: its store is in the station's files, per network and device
    BSedonaJen6lpNetwork net = new BSedonaJen6lpNetwork();
    BSedonaJen6lpDevice d = new BSedonaJen6lpDevice();
    d.set("address", new BSedonaAddress("192.168.1.1"));
    // The network gets a parent before the device is added, so the device's store folder comes out
    // as Net/Dev under baja.home.
    new BComponent().add("Net", net);
    net.add("Dev", d);
    ProvCx dcx = new ProvCx(d.openPlatformSession(null));
    new GetApp(dcx.getProvStore().getStoreRoot().merge("d.sab"), true).execute(dcx);
    assertTrue(new File(System.getProperty("baja.home"), "sedona/store/Net/Dev/d.sab").isFile());
  }

  @Test
  public void manifestsInMultiZipMode() throws Exception
  {
    // multi zip mode: one zip per kit
    File pm = home("platforms/tridium-jennic-jn5148/platformManifest.xml");
    // Removing the attribute is enough for that mode; only the first kit is registered, so one zip
    // with a single manifest entry is expected.
    Files.write(pm.toPath(), new String(Files.readAllBytes(pm.toPath()), "UTF-8").replace("singleZip=\"true\"", "").getBytes("UTF-8"));
    TransferFiles t = new TransferFiles();
    t.registerManifests(new KitDb.KitSummary[] { cx.env().kitDb().summaries()[0] });
    t.execute(cx);
    assertEquals("[control-3c4d5e6f.xml]", entries(new File(dev, "m/control-3c4d5e6f.xml")).toString());
  }

  @Test
  public void errorPaths() throws Exception
  {
    // missing kit manifest: fetched from the device once, then the decode succeeds
    home("manifests/sox-badf00d.xml").renameTo(new File(dev, "sox.xml"));
    try
    {
      new GetApp(store.merge("apps/a.sax"), true).execute(cx);
      fail();
    }
    catch (Schema.MissingKitManifestException e)
    {
      // parts[0] names the missing kit as name and checksum joined by a dash.
      assertEquals("sox-badf00d", e.parts[0].toString());
    }
    new File(dev, "m").mkdir();
    // The device's m/m.zip holds the manifest under its kit name; after the retry the manifest is
    // back under Sedona home's manifests folder.
    ZipOutputStream z = new ZipOutputStream(Files.newOutputStream(new File(dev, "m/m.zip").toPath()));
    z.putNextEntry(new ZipEntry("sox-badf00d.xml"));
    z.write(Files.readAllBytes(new File(dev, "sox.xml").toPath()));
    z.close();
    new GetApp(store.merge("apps/a.sax"), true).execute(cx);
    assertTrue(home("manifests/sox-badf00d.xml").isFile());

    // svm uri missing from the platform manifest
    File pm = home("platforms/tridium-jennic-jn5148/platformManifest.xml");
    // Only the svm attribute is removed, so the platform is still known and the failure comes from
    // that attribute alone.
    Files.write(pm.toPath(), new String(Files.readAllBytes(pm.toPath()), "UTF-8").replace("svm=\"svm.oad\"", "").getBytes("UTF-8"));
    assertBackupFails("Could not determine svm uri");

    // the platform not in the platform database
    pm.delete();
    assertBackupFails("platform is not in the platform database");
    try
    {
      // The empty kit list shows the platform lookup fails even when there is nothing to build.
      new BuildScode(new KitDb.KitSummary[0], new TransferFiles()).execute(cx);
      fail();
    }
    catch (PlatformDbException e)
    {
      assertEquals("tridium-jennic-jn5148 is not in the platform database", e.getMessage());
    }
  }

  private void assertBackupFails(String msg)
  {
    Backup b = new Backup(fs, store.merge("backups/e.zip"));
    // With doSvm set, Backup needs the svm uri from the platform manifest, which the first failure
    // case lacks.
    b.doSvm = true;
    try
    {
      b.execute(cx);
      // fail() throws AssertionError, an Error and not an Exception, so the catch below cannot
      // swallow a missing failure.
      fail();
    }
    catch (Exception e)
    {
      assertTrue(e.getMessage(), e.getMessage().contains(msg));
    }
    // A failed backup must leave no partial zip in the store.
    assertFalse(fs.pathToLocalFile(store.merge("backups/e.zip")).exists());
  }

////////////////////////////////////////////////////////////////
// Helpers
////////////////////////////////////////////////////////////////

  private File home(String path)
  {
    // Resolved against Env.home at each call.
    return new File(Env.home, path);
  }

  private String read(String path) throws Exception
  {
    // Reads the stored file through the context's file space and decodes it as UTF-8.
    return new String(fs.findFile(store.merge(path)).read(), "UTF-8");
  }

  private static List<String> entries(File zip) throws Exception
  {
    List<String> r = new ArrayList<String>();
    ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
    // Names are collected in zip order, and the stream is closed after the loop.
    for (ZipEntry e; (e = in.getNextEntry()) != null; ) r.add(e.getName());
    in.close();
    return r;
  }

  private File dev;
  private BSoxSession platform;
  private ProvCx cx;
  private BFileSpace fs;
  private FilePath store;
  /**
   * Filled by the logger added in setUp; the tests assert on task results, not on these lines.
   */
  private final List<String> log = new ArrayList<String>();
}
