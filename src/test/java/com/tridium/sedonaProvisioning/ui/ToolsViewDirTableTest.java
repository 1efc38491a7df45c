/*
 * Checks two workbench views through console verbs: the platform tools view with the nav tree for
 * sox devices, and the directory table over local file ords. run() trims the console output to the
 * last screen, which starts at the last "== " marker, so asserts see only the current state. The
 * tools test points Sedona home and sedona.devices at temp folders holding one known and one
 * unknown platform and restores them afterwards; the directory test works in a temp store and then
 * under station.home, firing a nav event so the table sees changes made outside it.
 */
package com.tridium.sedonaProvisioning.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tridium.sedonaProvisioning.ui.tools.BToolWizard;
import com.tridium.sys.station.Station;
import com.tridium.workbench.shell.WbConsole;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import javax.baja.file.BFileSystem;
import javax.baja.nav.BNavRoot;
import javax.baja.nav.NavEvent;
import javax.baja.ui.BDialog;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sedona.Env;

/** Jobs 19 and 25 through the console's workbench verbs. */
public class ToolsViewDirTableTest
{
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @After
  public void clear()
  {
    BDialog.answers.clear();
  }

  /** The output of the lines, from the last screen on. */
  static String run(String... lines)
  {
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    for (String l : lines) Station.exec(l, new PrintStream(b, true));
    String s = b.toString();
    // When no marker was printed, lastIndexOf gives -1 and Math.max keeps the whole output.
    return s.substring(Math.max(0, s.lastIndexOf("== ")));
  }

  static void write(File f, String s) throws Exception
  {
    // Missing parent folders are created so nested paths such as a platform manifest can be
    // written in one call.
    f.getParentFile().mkdirs();
    Files.write(f.toPath(), s.getBytes());
  }

  @Test
  public void job19ToolsViewAndNav() throws Exception
  {
    File home = tmp.newFolder("home"), devices = tmp.newFolder("devices");
    write(new File(home, "platforms/tridium-jennic-jn5148/platformManifest.xml"), "<platformManifest id='tridium-jennic-jn5148' endian='big' armDouble='false' blockSize='4' refSize='4' debug='false' test='false' svm='svm.oad'/>");
    // The kits line lists name, checksum and version per kit, which the schema table shows as Kit,
    // Version, Checksum: sys 1a2b 1.2.28 becomes sys | 1.2.28 | 1a2b.
    write(new File(devices, "10.0.0.5/device.properties"), "platformId=tridium-jennic-jn5148\nkits=sys 1a2b 1.2.28, paninfo ff 1.2.28\n");
    // acme-unknown has no manifest under the temp home, which triggers the unknown-platform
    // warning.
    write(new File(devices, "10.0.0.6/device.properties"), "platformId=acme-unknown\nkits=sys 1a2b 1.2.28\n");
    File oldHome = Env.home;
    String oldDevices = System.setProperty("sedona.devices", devices.getPath());
    System.setProperty("jennicPlatformTools.enable", "true");
    // Env.home is swapped directly, so finally must restore it before other tests read it.
    Env.home = home;
    try
    {
      String s = run("nav sox:10.0.0.5");
      assertTrue(s, s.contains("  Platform Tools  (sox:10.0.0.5|view:sedonaProvisioning:ToolsView)\n") &&
        s.contains("    Jennic SVM Download  (sox:10.0.0.5|view:jen6lp:JennicSvmTool)\n") && s.contains("    Kit Manager Tool"));
      s = run("open sox:10.0.0.5");
      assertTrue(s, s.contains("on sox:10.0.0.5\n[0] title \"10.0.0.5\"") && s.contains("Jennic SVM Download | Download an SVM") &&
        s.contains("title \"Schema (tridium-jennic-jn5148)\"\n[3] table: Kit | Version | Checksum\n    0: sys | 1.2.28 | 1a2b\n    1: paninfo | 1.2.28 | ff"));
      // Clicking row 0 of the tools table opens the first tool, the SVM download wizard, which
      // shows the licence message.
      s = run("click 1 0", "screen");
      assertTrue(WbConsole.shell.getView() instanceof BToolWizard);
      assertTrue(s, s.contains("not licensed"));

      // a platform not in the platform database: the warning, and no tool that needs the manifest
      s = run("open sox:10.0.0.6");
      assertTrue(s, s.contains("label \"Platform acme-unknown is not in the local platform database") && s.contains("Kit Manager Tool"));
      assertFalse(s.contains("Jennic SVM"));
    }
    finally
    {
      Env.home = oldHome;
      System.clearProperty("jennicPlatformTools.enable");
      if (oldDevices == null) System.clearProperty("sedona.devices"); else System.setProperty("sedona.devices", oldDevices);
    }
  }

  @Test
  public void job25DirectoryTable() throws Exception
  {
    File store = tmp.newFolder("store"), src = tmp.newFile("in.sax");
    // 2000 NUL characters give a 2000-byte file, listed as 2 KB, while the 3-byte b.sab is listed
    // as 1 KB.
    write(new File(store, "a.txt"), new String(new char[2000]));
    write(new File(store, "b.sab"), "abc");
    new File(store, "sub").mkdir();
    // The ord uses forward slashes whatever the platform's separator.
    String ord = "local:|file:" + store.getAbsolutePath().replace(File.separatorChar, '/');
    String s = run("open " + ord + " sedonaProvisioning:DirTable");
    assertTrue(s, s.contains("table: Name | Type | Size | Modified\n    0: sub | Directory |  | ") && s.contains("1: a.txt | LocalFile | 2 KB"));
    // After the Size sort b.sab is row 1, which the rename below selects.
    assertTrue(run("press Size", "screen").contains("1: b.sab | LocalFile | 1 KB"));

    BDialog.answers.add("c.sab");
    // The new name comes from the queued dialog answer; the file is renamed on disk and the table
    // shows only the new name.
    s = run("select 0 1", "popup 0", "press Rename", "screen");
    assertTrue(new File(store, "c.sab").isFile() && !new File(store, "b.sab").exists());
    assertTrue(s, s.contains("c.sab") && !s.contains("b.sab"));

    // Row 0 is a.txt at this point, so Delete removes it from disk and from the table.
    s = run("select 0 0", "popup 0", "press Delete", "screen");
    assertFalse(new File(store, "a.txt").exists());
    assertFalse(s, s.contains("a.txt"));

    BDialog.answers.add(src.getPath());
    // Copy From takes its source path from the dialog answer and copies the file into the shown
    // folder under its own name.
    s = run("popup 0", "press Copy From", "screen");
    assertTrue(s, new File(store, "in.sax").isFile() && s.contains("in.sax"));

    // a double click on a folder shows it in the table
    s = run("select 0 none", "click 0 1", "screen");
    assertTrue(s, s.contains("on " + ord + "/sub\n[0] table: Name | Type | Size | Modified\n    (no rows)"));
    // The folder is still empty, so opening it created nothing.
    assertEquals(0, new File(store, "sub").list().length);

    // the file space lists the station home; after a change and its nav event, a name sort keeps the new listing
    String oldStation = System.setProperty("station.home", store.getPath());
    try
    {
      run("open local:|file: sedonaProvisioning:DirTable");
      write(new File(store, "new.txt"), "x");
      new File(store, "in.sax").delete();
      // The nav event on the file system's ord reports the change; the re-sorted rows must then
      // include new.txt and not in.sax.
      BNavRoot.INSTANCE.fireNavEvent(new NavEvent(BFileSystem.INSTANCE.getNavOrd()));
      s = run("press Name", "screen");
      assertTrue(s, s.contains("new.txt") && !s.contains("in.sax"));
    }
    finally
    {
      // Restores or clears station.home as it was before the test.
      if (oldStation == null) System.clearProperty("station.home"); else System.setProperty("station.home", oldStation);
    }
  }
}
