package com.tridium.sedonaProvisioning.ui.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tridium.sys.station.Station;
import com.tridium.ui.wizard.step.StepModel;
import com.tridium.workbench.shell.WbConsole;
import com.tridium.workbench.wizard.step.StepWizardViewModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Iterator;

import javax.baja.naming.BOrd;
import javax.baja.ui.BDialog;
import javax.baja.ui.table.BTable;

import org.junit.rules.TemporaryFolder;

import sedona.Env;

/**
 * A copy of the example device 192.168.1.1 and Sedona home in a temp folder, the store under a temp
 * baja home, and the tools opened from the console: each shows its not-licensed step, then runs
 * behind the check from getFirstStep() as makeViewModel does when licensed.
 */
public class WizardFixture
  extends TemporaryFolder
{
  protected void before() throws Throwable
  {
    // super.before() creates the temp root, which newFolder and getRoot need.
    super.before();
    oldHome = Env.home;
    // setProperty returns the previous value, which may be null; after() puts it back or clears
    // it.
    oldDevices = System.setProperty("sedona.devices", newFolder("devices").getPath());
    oldBaja = System.setProperty("baja.home", newFolder("baja").getPath());
    // Env.home points at a copy so tests can write kits and platforms without touching the
    // resources.
    Env.home = copy("/sedona/home", new File(getRoot(), "home"));
    dev = copy("/devices/192.168.1.1", new File(getRoot(), "devices/192.168.1.1"));
  }

  protected void after()
  {
    Env.home = oldHome;
    restore("sedona.devices", oldDevices);
    restore("baja.home", oldBaja);
    // Unused queued answers would otherwise leak into the next test.
    BDialog.answers.clear();
    // The temp folder is deleted last, after the properties stop pointing into it.
    super.after();
  }

  /** Opens the tool on the device from the console: the licence refuses it. */
  public BToolWizard open(String type)
  {
    String s = run("open sox:192.168.1.1 " + type);
    // The licence step must be shown with Next disabled before the test takes over the view.
    assertTrue(s, s.contains("label \"Sedona provisioning feature not licensed\"") && s.contains("button \"Next\" (disabled)"));
    return (BToolWizard)WbConsole.shell.getView();
  }

  /** Behind the check: the tool's steps from getFirstStep(), Cancel going back to the tools view. */
  public static void drive(BToolWizard tool, ToolWizardStep first)
  {
    tool.setViewModel(new StepWizardViewModel(StepModel.make(first))
    {
      // Cancel leads to the tools view of the device.
      public void cancel() { getView().getWbShell().hyperlink(BOrd.make("sox:192.168.1.1|view:sedonaProvisioning:ToolsView")); }
    });
  }

  /** Console lines (e.g. "press Next"); returns what they print. */
  public static String run(String... lines)
  {
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    // Every line prints into one buffer, so the result is the combined output of all the lines.
    for (String l : lines) Station.exec(l, new PrintStream(b, true));
    return b.toString();
  }

  /** Presses a button and returns the error dialog it raised, or null. */
  public static String pressFor(String label)
  {
    // BDialog.last is cleared so that an earlier dialog is not taken as this press's result.
    BDialog.last = null;
    run("press " + label);
    return BDialog.last;
  }

  /** Waits until the wizard's button is enabled (a loader or the finish run is done). */
  public static void await(BToolWizard tool, String button) throws Exception
  {
    // This polls up to 1000 × 10 ms, about 10 s. The assert then reports the button mode it found.
    for (int i = 0; i < 1000 && !tool.getButtonMode().allows(button); ++i) Thread.sleep(10);
    assertTrue(tool.getButtonMode().toString(), tool.getButtonMode().allows(button));
  }

  /** Selects the table row whose first column is name. */
  public static void select(BTable t, String name)
  {
    // Deselecting first means exactly one row ends up selected. If no row matches, the call fails.
    t.getSelection().deselectAll();
    for (int r = 0; r < t.getModel().getRowCount(); ++r)
      if (name.equals(String.valueOf(t.getModel().getValueAt(r, 0)))) { t.getSelection().select(r, r); return; }
    throw new AssertionError("no row " + name);
  }

  /** The finish pane's task states and log once the run is over (only Cancel left). */
  public static String finished(FinishStep f) throws Exception
  {
    // The run is over when only Cancel is left. String.valueOf keeps a null mode from throwing
    // while waiting.
    for (int i = 0; i < 1000 && !"cancel".equals(String.valueOf(f.wizard.getButtonMode())); ++i) Thread.sleep(10);
    assertEquals("cancel", f.wizard.getButtonMode().toString());
    StringBuilder s = new StringBuilder();
    // The tests compare these lines in task order, so this relies on taskMap iterating in that
    // order.
    for (Object r : f.finish.taskMap.values())
      s.append(((BFinishPane.TaskRecord)r).task.getSummary()).append(": ").append(((javax.baja.ui.BLabel)((BFinishPane.TaskRecord)r).stateWidget).getText()).append('\n');
    return s.append(f.finish.outPane.getText()).toString();
  }

  public File store(String path)
  {
    // The path is resolved against baja.home at the moment of the call, which is the temp home
    // only while the fixture is active.
    return new File(System.getProperty("baja.home"), "sedona/store/" + path);
  }

  public static String read(File f) throws Exception
  {
    return new String(Files.readAllBytes(f.toPath()), "UTF-8");
  }

  public static File copy(String res, File to) throws Exception
  {
    // Paths.get needs the resource to be a plain file, not an entry inside a jar.
    Path from = Paths.get(WizardFixture.class.getResource(res).toURI());
    for (Iterator<Path> it = Files.walk(from).iterator(); it.hasNext(); )
    {
      Path p = it.next();
      Path d = to.toPath().resolve(from.relativize(p).toString());
      // Files.walk visits a folder before its contents, so parent folders exist before files are
      // copied. Files.copy throws if the target already exists.
      if (Files.isDirectory(p)) Files.createDirectories(d);
      else Files.copy(p, d);
    }
    return to;
  }

  private static void restore(String key, String value)
  {
    // A null value means the property was unset before the test.
    if (value == null) System.clearProperty(key);
    else System.setProperty(key, value);
  }

  public File dev;
  private File oldHome;
  private String oldDevices, oldBaja;
}
