/*
 * Drives the Jennic SVM download wizard through the shared WizardFixture: its zip field, the
 * Browse dialog, the checks on Next and the Finish job that stages and transfers files into the
 * fixture's device folder. A second test places the tool on a 6lp device in a bare component space
 * and checks when it is offered, which depends on a system property and on the device's platform
 * id. zip() builds distributions whose entries hold their own names, so each staged file's
 * contents show which entry it came from.
 */
package com.tridium.jen6lp.ui;

import static com.tridium.sedonaProvisioning.ui.tools.WizardFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tridium.jen6lp.BSedonaJen6lpDevice;
import com.tridium.jen6lp.BSedonaJen6lpNetwork;
import com.tridium.sedonaProvisioning.ui.tools.WizardFixture;
import com.tridium.sedonanet.driver.BSedonaAddress;
import com.tridium.sys.station.Station;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.baja.space.BComponentSpace;
import javax.baja.sys.BComponent;
import javax.baja.ui.BDialog;

import org.junit.Rule;
import org.junit.Test;

import sedona.Env;

/** Job 18: the SVM download tool behind the licence check: the zip field, Browse, its validation, Extract and TransferFiles. */
public class JennicSvmToolTest
{
  @Rule public WizardFixture f = new WizardFixture();

  @Test
  public void stagesTheDistribution() throws Exception
  {
    BJennicSvmTool t = (BJennicSvmTool)f.open("jen6lp:JennicSvmTool");
    drive(t, t.getFirstStep());
    // The zip field starts at a jennic path under Sedona home, which does not exist here, so the
    // first Next fails on existence.
    assertEquals(new File(Env.home, "jennic").getPath(), t.configStep.handler.zipLocation.getText());
    assertEquals("error: The distribution zip file does not exist", pressFor("Next"));
    File txt = f.newFile("notes.txt");
    t.configStep.handler.zipLocation.setText(txt.getPath());
    // Validation is seen failing in three ways: a missing file, a file that is not a zip, and a
    // zip without svm.bin.
    assertTrue(pressFor("Next").startsWith("error: Not an SVM distribution zip file: "));
    t.configStep.handler.zipLocation.setText(zip("other.zip", "readme.txt").getPath());
    assertEquals("error: Not an SVM distribution zip file: Missing svm.bin", pressFor("Next"));

    // Browse takes its file from the queued BDialog answer instead of a real chooser.
    BDialog.answers.add(zip("dist.zip", "svm.bin", "fallback/Svm.bin", "kits.scode").getPath());
    run("press Browse...");
    assertTrue(t.configStep.handler.zipLocation.getText().endsWith("dist.zip"));
    run("press Next", "press Finish");
    String log = finished(t.finishStep);
    assertTrue(log, log.startsWith("Stage distribution files: success\nTransfer files to the device: success")
      && log.contains("Skipping 'app.sab'") && log.contains("Finished"));
    // Each staged file holds the name of its zip entry: svm.bin became svm.oad, fallback/Svm.bin
    // became Svm.oad and kits.scode became kits.scode.stage, while the device's app.sab was
    // skipped and left no stage file.
    assertEquals("svm.bin", read(new File(f.dev, "svm.oad")));
    assertEquals("fallback/Svm.bin", read(new File(f.dev, "Svm.oad")));
    assertEquals("kits.scode", read(new File(f.dev, "kits.scode.stage")));
    assertFalse(new File(f.dev, "app.sab.stage").exists());
  }

  /** On a station's 6lp device the tool is an agent only when enabled; the tools view also asks the platform. */
  @Test
  public void offeredOnDevice() throws Exception
  {
    BComponent root = new BComponent(), net = new BSedonaJen6lpNetwork();
    BSedonaJen6lpDevice d = new BSedonaJen6lpDevice();
    d.set(BSedonaJen6lpDevice.address, new BSedonaAddress("192.168.1.1"), null);
    net.add("dev", d);
    root.add("Net", net);
    // The space is set directly, without starting a station, so the views only need to resolve
    // /Net/dev; the finally block clears it together with the property.
    Station.space = new BComponentSpace(root);
    try
    {
      assertTrue(run("open /Net/dev jen6lp:JennicSvmTool").contains("no such view jen6lp:JennicSvmTool"));
      assertFalse(run("open /Net/dev sedonaProvisioning:ToolsView").contains("Jennic SVM Download"));
      // Before this property is set the tool is no view of the device and the tools view leaves it
      // out.
      System.setProperty("jennicPlatformTools.enable", "true");
      assertTrue(run("open /Net/dev jen6lp:JennicSvmTool").contains("label \"Sedona provisioning feature not licensed\""));
      assertTrue(run("open /Net/dev sedonaProvisioning:ToolsView").contains("0: Jennic SVM Download"));
      // A different platform id in the device folder's properties hides the entry again, so the
      // tools view checks the platform as well as the property.
      Files.write(new File(f.dev, "device.properties").toPath(), "platformId=other\n".getBytes());
      assertFalse(run("open /Net/dev sedonaProvisioning:ToolsView").contains("Jennic SVM Download"));
    }
    finally
    {
      // Cleared rather than restored, so the test assumes the property was unset when it began.
      System.clearProperty("jennicPlatformTools.enable");
      Station.space = null;
    }
  }

  /** A zip whose entries hold their own names. */
  private File zip(String name, String... entries) throws Exception
  {
    File z = new File(f.getRoot(), name);
    ZipOutputStream out = new ZipOutputStream(new FileOutputStream(z));
    for (String e : entries)
    {
      out.putNextEntry(new ZipEntry(e));
      out.write(e.getBytes("UTF-8"));
    }
    out.close();
    return z;
  }
}
