/*
 * Exercises the backup/restore, get/put app and kit manager provisioning tools end to end, against
 * a temp device folder and Sedona home that the WizardFixture rule sets up. Each test opens a tool
 * from the console, where the licence check refuses it, and then drive installs a view model that
 * starts at the tool's first step, so the real steps run. Buttons are pressed through console
 * lines. pressFor reads errors back from BDialog.last. finished waits for the finish run and
 * returns each task's summary and state, followed by the output log. Answers added to
 * BDialog.answers reply to confirmation prompts, and the fixture clears them after each test.
 */
package com.tridium.sedonaProvisioning.ui.tools;

import static com.tridium.sedonaProvisioning.ui.tools.WizardFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tridium.nsedona.sox.BSoxSession;
import com.tridium.workbench.shell.WbConsole;

import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import javax.baja.ui.BDialog;

import org.junit.Rule;
import org.junit.Test;

/** Jobs 20 to 24: the provisioning wizards behind the licence check, driven by their buttons. */
public class ToolWizardsTest
{
  /**
   * Before each test the rule builds a fresh device, Sedona home and baja home. Afterwards it
   * restores Env.home and the sedona.devices and baja.home properties.
   */
  @Rule public WizardFixture f = new WizardFixture();

  @Test
  public void backupThenRestore() throws Exception
  {
    BBackupRestoreTool t = (BBackupRestoreTool)f.open("sedonaProvisioning:BackupRestoreTool");
    drive(t, t.getFirstStep());
    BBackupRestoreTool.BackupRestoreUiHandler h = t.backupRestoreStep.handler;
    String name = h.backupName.getText();
    // The default name is reused later, both for the zip's store path and for the restore table
    // selection.
    assertTrue(name, name.matches("backup\\d{8}\\.zip"));

    // nothing to back up; then the zip exists and the user keeps it
    run("press Backup", "press " + h.backupRuntime.getText());
    // Pressing the runtime checkbox by its own label unchecks it, so nothing is chosen and Next
    // reports this error.
    assertEquals("error: Choose the SVM or the app and kits.scode to back up", pressFor("Next"));
    run("press " + h.backupKits.getText());
    // Choosing the kits forces the runtime on and locks it.
    assertTrue(h.backupRuntime.isSelected() && !h.backupRuntime.isEnabled());
    File zip = f.store("backups/" + name);
    zip.getParentFile().mkdirs();
    // An empty file at the default name makes the next Next raise the overwrite prompt.
    Files.write(zip.toPath(), new byte[0]);
    // Answering the first prompt no makes Next refuse and leaves the file as it was.
    BDialog.answers.add("no");
    assertEquals("error: The backup file exists and was not overwritten", pressFor("Next"));
    BDialog.answers.add("yes");
    // Here BDialog.last holds the prompt with its answer rather than an error.
    assertEquals("The backup file already exists. Overwrite it? -> yes", pressFor("Next"));
    run("press Finish");

    String log = finished(t.finishStep);
    assertTrue(log, log.startsWith("Save the device's app: success\nBack up the device: success") && log.contains("Finished"));
    // A backup alone offers no Restart Device button.
    assertFalse(t.finishStep.finish.restart.isVisible());
    ZipFile z = new ZipFile(zip);
    // The zip holds the saved app, each kit file named by name, checksum hex and version, and the
    // manifest.
    assertTrue(z.getEntry("app.sab") != null && z.getEntry("kits/sys-1a2b3c4d-1.2.28.kit") != null && z.getEntry("meta-inf/manifest.xml") != null);
    z.close();

    // restore: a folder is refused, the zip is staged on the device, restart offered
    new File(zip.getParentFile(), "old").mkdir();
    // The app is kept and then overwritten, so after the restart the test can see that the
    // backup's copy came back.
    byte[] app = Files.readAllBytes(new File(f.dev, "app.sab").toPath());
    Files.write(new File(f.dev, "app.sab").toPath(), "#sab edited".getBytes());
    t = (BBackupRestoreTool)f.open("sedonaProvisioning:BackupRestoreTool");
    drive(t, t.getFirstStep());
    h = t.backupRestoreStep.handler;
    run("press Restore");
    // The "old" folder made next to the zip shows up in the restore table and is refused.
    select(h.restoreTable, "old");
    assertEquals("error: A folder cannot be restored; choose a backup zip", pressFor("Next"));
    select(h.restoreTable, name);
    run("press Next", "press Finish");
    log = finished(t.finishStep);
    assertTrue(log, log.contains("Restore the backup: success\nTransfer files to the device: success") && log.contains("Restart the device"));
    // The restore only stages app.sab.stage, so the live app.sab stays edited until the device
    // restarts.
    assertTrue(new File(f.dev, "app.sab.stage").isFile());
    run("press Restart Device");
    assertFalse(t.finishStep.finish.restart.isVisible());
    // The restart applies the staged file, so app.sab again holds the bytes saved before the
    // backup.
    assertEquals(new String(app, "UTF-8"), read(new File(f.dev, "app.sab")));

    // a backup after a visited restore asks no restart
    t = (BBackupRestoreTool)f.open("sedonaProvisioning:BackupRestoreTool");
    drive(t, t.getFirstStep());
    run("press Restore");
    select(t.backupRestoreStep.handler.restoreTable, name);
    // This yes answers the overwrite prompt raised later by the backup's Next, because the earlier
    // zip is still in the store.
    BDialog.answers.add("yes");
    run("press Next", "press Back", "press Backup", "press Next", "press Finish");
    assertTrue(finished(t.finishStep).startsWith("Save the device's app: success\nBack up the device: success"));
    // Visiting the restore page first leaves no restart request behind.
    assertFalse(t.finishStep.finish.restart.isVisible());
  }

  @Test
  public void failedTaskStopsTheRun() throws Exception
  {
    BBackupRestoreTool t = (BBackupRestoreTool)f.open("sedonaProvisioning:BackupRestoreTool");
    drive(t, t.getFirstStep());
    run("press Restore");
    run("press Next");   // nothing selected
    assertEquals("error: No backup selected", BDialog.last);
    run("press Backup", "press Next");
    // Without the device's app the first task, saving it, fails after Finish, and the backup task
    // never starts.
    new File(f.dev, "app.sab").delete();
    run("press Finish");
    String log = finished(t.finishStep);
    assertTrue(log, log.startsWith("Save the device's app: failed\nBack up the device: not started\n") && log.contains("Failed"));
    assertFalse(t.finishStep.finish.restart.isVisible());
    // No zip is left in the store's backups folder.
    assertFalse(f.store("backups").exists() && f.store("backups").list().length > 0);
  }

  @Test
  public void getThenPutApp() throws Exception
  {
    BGetPutAppTool t = (BGetPutAppTool)f.open("sedonaProvisioning:GetPutAppTool");
    drive(t, t.getFirstStep());
    // Until a mode is picked, only Cancel is enabled.
    assertEquals("cancel", t.getButtonMode().toString());
    run("press Get app");
    BGetPutAppTool.GetPutUiHandler h = t.getPutStep.handler;
    String name = h.getAppName.getText();
    assertTrue(name, name.startsWith("app-node1-node1App-") && name.endsWith(".sax"));
    // Any extension other than .sax or .sab is refused.
    h.getAppName.setText("x.txt");
    assertEquals("error: App must have '.sax' or '.sab' extension", pressFor("Next"));
    h.getAppName.setText(name);
    run("press Next", "press Finish");
    assertTrue(finished(t.finishStep).contains("Finished"));
    assertTrue(read(f.store("apps/" + name)).contains("checksum=\"badf00d\""));

    // put: a file that is not an app and a folder are refused; the app goes through the kit manager
    Files.write(f.store("apps/notes.txt").toPath(), "hello".getBytes());
    f.store("apps/old").mkdir();
    t = (BGetPutAppTool)f.open("sedonaProvisioning:GetPutAppTool");
    drive(t, t.getFirstStep());
    run("press Put app");
    h = t.getPutStep.handler;
    select(h.appTable, "notes.txt");
    // A text file cannot be decoded as an app, while a folder gets a separate "not an app" error.
    assertTrue(pressFor("Next").startsWith("error: Cannot decode app "));
    select(h.appTable, "old");
    assertTrue(pressFor("Next").endsWith("old is not an app"));
    select(h.appTable, name);
    run("press Next");
    // Putting an app passes through the kit manager page, whose widget appears asynchronously.
    // awaitKits waits for it before Next is pressed.
    awaitKits(t.manageStep);
    run("press Next", "press Finish");
    String log = finished(t.finishStep);
    assertTrue(log, log.startsWith("Save the device's app: success\nBuild app.sab: success\nTransfer files to the device: success") && log.contains("Restart"));
    assertTrue(read(new File(f.dev, "app.sab.stage")).contains("node1App"));
    // The sox session records the app file it was given, which is the chosen store file.
    assertTrue(((BSoxSession)WbConsole.shell.getTarget()).appFile.toString().endsWith(name));
  }

  @Test
  public void kitManager() throws Exception
  {
    BKitManagerTool t = (BKitManagerTool)f.open("sedonaProvisioning:KitManagerTool");
    drive(t, t.getFirstStep());
    awaitKits(t.manageStep);
    BManageKitsWidget w = t.manageStep.manageKitsWidget;
    // With the kits unchanged, the kits.scode rebuild is off and the manifest transfer is on.
    assertFalse(w.isRebuildScodeSelected());
    assertTrue(w.isTransferManifestsSelected());
    // Pressing the sox entry leaves an error in the kit manager, and that error blocks Next.
    run("press sox 1.2.28 badf00d");
    assertEquals("error: There are unhandled errors in the kit manager", pressFor("Next"));
    // Pressing sox again clears the error. Choosing control with checksum 3c4d5e6f changes the kit
    // set, so the rebuild checkbox becomes checked and locked.
    run("press sox 1.2.28 badf00d", "press control 1.2.28 3c4d5e6f");
    assertTrue(run("screen").contains("check [x] Rebuild kits.scode (disabled)"));
    run("press Next", "press Back");   // the kit page is restored as it was, the finish page made again
    assertSame(w, t.manageStep.manageKitsWidget);
    // Back from the finish page enables both Next and Cancel.
    assertEquals("next cancel", t.getButtonMode().toString());
    run("press Next", "press Finish");
    String log = finished(t.finishStep);
    // Because the kit set changed, kits.scode is built before app.sab.
    assertTrue(log, log.startsWith("Save the device's app: success\nBuild kits.scode: success\nBuild app.sab: success\nTransfer files to the device: success"));
    // The staged scode lists its kits as name, checksum hex and version.
    assertTrue(read(new File(f.dev, "kits.scode.stage")).contains("control 3c4d5e6f 1.2.28"));
    // The manifests reach the device as a single m/m.zip.
    assertTrue(new File(f.dev, "m/m.zip").isFile());
    run("press Restart Device");
    // The restart applies the staged scode, after which device.properties lists the new control
    // kit.
    assertTrue(read(new File(f.dev, "device.properties")).contains("control 3c4d5e6f 1.2.28"));
  }

  /**
   * Polls up to 1000 times, 10 ms apart, for the kit widget to exist, without failing on timeout.
   * await then waits the same way for Next to be enabled and fails the test if it never is.
   */
  static void awaitKits(ManageKitsStep s) throws Exception
  {
    for (int i = 0; i < 1000 && s.manageKitsWidget == null; ++i) Thread.sleep(10);
    await(s.wizard, "next");
  }
}
