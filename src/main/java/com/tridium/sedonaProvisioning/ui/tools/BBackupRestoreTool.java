/*
 * Lets a user either back up a device to a zip file in the provisioning store's "backups"
 * directory or restore the device from one such zip. getFirstStep builds a BackupRestore step
 * followed by a FinishStep, and both share one ProvCx. The step's UI handler owns the radio
 * buttons, checkboxes, name field and directory table, which the Validator and getTasks read once
 * the user moves on. Validation checks the target or selected file. For a restore it also compares
 * the platform ID in the zip's meta-inf/manifest.xml with the device's manifest, first installing
 * a .par from the backup when the device has no manifest. getTasks returns SaveApp followed by
 * either a Backup task or a Restore and TransferFiles pair, and tells the finish step whether a
 * restart is needed.
 */
package com.tridium.sedonaProvisioning.ui.tools;

import com.tridium.nsedona.sox.PlatformSession;
import com.tridium.sedonaProvisioning.ProvCx;
import com.tridium.sedonaProvisioning.ProvTask;
import com.tridium.sedonaProvisioning.tooltasks.Backup;
import com.tridium.sedonaProvisioning.tooltasks.Restore;
import com.tridium.sedonaProvisioning.tooltasks.SaveApp;
import com.tridium.sedonaProvisioning.tooltasks.TransferFiles;
import com.tridium.sedonaProvisioning.ui.util.BDirTable;
import com.tridium.ui.theme.Theme;
import com.tridium.ui.wizard.step.IWidgetWizardView;
import com.tridium.ui.wizard.step.IWizardView;
import com.tridium.ui.wizard.step.StepArtifact;
import com.tridium.ui.wizard.step.StepModel;
import com.tridium.ui.wizard.step.WidgetUiHandler;
import com.tridium.ui.wizard.step.WizardStep;
import com.tridium.util.TimeFormat;

import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.baja.file.BFileSpace;
import javax.baja.file.BIFile;
import javax.baja.file.FilePath;
import javax.baja.file.FileUtil;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;
import javax.baja.ui.BCheckBox;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BRadioButton;
import javax.baja.ui.BTextField;
import javax.baja.ui.BWidget;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.ToggleCommand;
import javax.baja.ui.ToggleCommandGroup;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BFlowPane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.util.BTitlePane;
import javax.baja.util.CannotValidateException;
import javax.baja.util.Lexicon;

import sedona.Buf;
import sedona.platform.PlatformManifest;
import sedona.sox.VersionInfo;
import sedona.xml.XParser;

/**
 * The backup / restore tool backs up a device to a zip file
 * or restores a device from such a backup.
 */
public class BBackupRestoreTool extends BToolWizard
{
 ////////////////////////////////////////////////////////////////
 // Static
 ////////////////////////////////////////////////////////////////

  /** The object type identifier */
  public static final Type TYPE = Sys.loadType(BBackupRestoreTool.class);

  /** The object lexicon */
  protected final static Lexicon lex = Lexicon.make(BBackupRestoreTool.class);

 ////////////////////////////////////////////////////////////////
 // Object
 ////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }

  public BBackupRestoreTool() {}

 /**
  * Constructor.
  */
  public BBackupRestoreTool(PlatformSession session) { super(session); }

 ////////////////////////////////////////////////////////////////
 // ToolWizard
 ////////////////////////////////////////////////////////////////

  protected ToolWizardStep getFirstStep()
  {
    // The ProvCx is stored on the wizard before the steps are built, because
    // BackupRestore.makeUiHandler later reads the provisioning store through wizard.getProvCx().
    ProvCx cx = new ProvCx(session(), getCurrentContext());
    setProvCx(cx);

    // Both steps are kept in fields so that the Validator can reach the step's handler and
    // getTasks can call into the finish step.
    backupRestoreStep = new BackupRestore(this);
    finishStep = new FinishStep(this, cx);

    backupRestoreStep.setNext(finishStep);

    return backupRestoreStep;
  }

 ////////////////////////////////////////////////////////////////
 // Attributes
 ////////////////////////////////////////////////////////////////

  BackupRestore backupRestoreStep;

  /**
   * getTasks sets its restart flag: false for a backup and required for a restore.
   */
  protected FinishStep finishStep;

//////////////////////////////////////////////////////////////////////
// Steps
//////////////////////////////////////////////////////////////////////

class BackupRestore extends ToolWizardStep
{
  /**
   * The Validator is an inner class of the tool, so it reaches this step through
   * BBackupRestoreTool.this rather than through the arguments it is given.
   */
  public BackupRestore(BToolWizard wizard)
  {
    super(wizard);

    addValidator(new Validator());
  }

  protected String header() { return lex().getText("backup.header"); }

  /**
   * The handler is kept in a field because getTasks and the Validator read its widgets; it stays
   * null until the framework calls this method.
   */
  protected WidgetUiHandler makeUiHandler()
  {
    handler = new BackupRestoreUiHandler(wizard.getProvCx().getProvStore());
    return handler;
  }

  /**
   * The backup radio button picks the branch, and SaveApp comes first in both. In the restore
   * branch the Restore task is handed the same TransferFiles instance that follows it in the
   * array.
   */
  public ProvTask[] getTasks()
  {
    if (handler.backup.isSelected())
    {
      finishStep.setRestartRequired(false);
      return new ProvTask[] { new SaveApp(), handler.makeBackupTask() };
    }
    else
    {
      finishStep.restartRequired();
      TransferFiles transfer = new TransferFiles();
        return new ProvTask[]
          {
            new SaveApp(),
            handler.makeRestoreTask(transfer),
            transfer
          };
    }
  }

  BackupRestoreUiHandler handler;
}

/**
 * Throws CannotValidateException to stop the step. The checks run in order, and the first failing
 * one supplies the message.
 */
class Validator implements WizardStep.IValidator
{
  /**
   * Perform validation.
   * @throws CannotValidateException with text to display in dialog prompt
   */
  public void validate(StepArtifact step, StepModel model, IWizardView view,
                       Context cx)
    throws CannotValidateException
  {
    // Reaches the enclosing tool instance, whose backupRestoreStep holds the handler with the
    // user's choices.
    BBackupRestoreTool wiz = BBackupRestoreTool.this;
    if (wiz.backupRestoreStep.handler.backup.isSelected())
      validateBackup(wiz);
    else
      validateRestore(wiz);
  }

  /**
   * An existing plain file at the target path needs the user's consent to overwrite; answering No
   * rejects the step. An existing directory there is always rejected.
   */
  private final void validateBackup(BBackupRestoreTool wiz)
    throws CannotValidateException
  {
    BackupRestoreUiHandler h = wiz.backupRestoreStep.handler;

    BFileSpace fs = h.store.getFileSpace();
    FilePath path = h.getBackupFilePath();
    BIFile to = fs.findFile(path);
    if (to != null)
    {
      if (to.isDirectory())
        throw new CannotValidateException(lex.getText("backup.cve.loc"));
      else
        if (BDialog.NO == BDialog.confirm(wiz, lex.getText("browse.overwrite")))
          throw new CannotValidateException(lex.getText("backup.cve.overwrite"));
    }

    // Kits are not checked here, because checking kits also forces the runtime box on.
    if (!h.backupSvm.isSelected() && !h.backupRuntime.isSelected())
      throw new CannotValidateException(lex.getText("backup.cve.empty"));
  }

  /**
   * Checks run in this order: more than one selection, no selection, a directory, then the
   * platform ID.
   */
  private final void validateRestore(BBackupRestoreTool wiz)
    throws CannotValidateException
  {
    BackupRestoreUiHandler h = wiz.backupRestoreStep.handler;

    if (h.restoreTable.getSelectedFiles().length > 1)
      throw new CannotValidateException("Can only restore one backup");

    BIFile file = h.restoreTable.getSelectedFile();
    if (file == null)
      throw new CannotValidateException("No backup selected");

    if (file.isDirectory())
      throw new CannotValidateException(lex.getText("restore.cve.dir"));

    // if the verification that the current platform ID is the same as the zip file
    // fails, warn the user, they could mess up the agents if the platforms are not compatible
    try {
      boolean ok = checkPlatformId(wiz, file);
      if (!ok)
        throw new CannotValidateException("Platform ID mismatch");
    }
    catch(CannotValidateException e) {
      throw e;
    }
    catch(Exception e) {
      throw new CannotValidateException("Could not access platform ID in backup file", e);
    }

  }

  /**
   * Returns true when the ID in the backup's manifest equals the device's manifest ID, or when the
   * user chooses to restore anyway; returns false only when the user declines.
   */
  private final boolean checkPlatformId(BBackupRestoreTool wiz, BIFile file)
    throws Exception
  {
    PlatformSession session = wiz.getProvCx().session();
    PlatformManifest manifest = session.getPlatformManifest();
    // With no manifest for the session, a .par found in the backup is installed and the manifest
    // is fetched again; if it is still null, validation fails naming the session's platform ID.
    if (manifest == null)
    {
      // see if the backup contains a par that can be installed immediately
      if (tryImmediateParRestore(session, file))
        manifest = session.getPlatformManifest();

      if (manifest == null)
      {
        VersionInfo ver = session.getVersionInfo();
        throw new CannotValidateException("Platform ID '" + ver.platformId + "' not found in the platform database");
      }
    }
    String deviceId = manifest.id;
    // The sentinel "unknown" remains when the zip has no meta-inf/manifest.xml entry or that entry
    // has no platformId, and it also selects the message shown below.
    String zipId = "unknown";

    // open the zip file
    Buf arzipBuf = new Buf(file.read());
    // The whole backup file is read into memory before it is scanned.
    ZipInputStream arzipIn = new ZipInputStream(arzipBuf.getInputStream());
    try
    {
      // find the entry in the zip file
      ZipEntry zipEntry;
      while ((zipEntry = arzipIn.getNextEntry()) != null)
      {
        // closeEntry in the finally block runs both for skipped entries and after the manifest is
        // read and the loop breaks.
        try
        {
          // if it's not the manifest, just skip
          if (!zipEntry.getName().equals("meta-inf/manifest.xml"))
            continue;

          // read the manifest.xml file
          Buf manifestBuf = new Buf();
          FileUtil.pipe(arzipIn, manifestBuf.getOutputStream());
          // Rewinds the buffer so the parser reads from the start of the bytes just written.
          manifestBuf.seek(0);

          // parse the xml file and get the platformId
          String p =
            XParser.make("manifest.xml", manifestBuf.getInputStream()).parse().get("platformId");
          if (p != null)
            zipId = p;
          break;
        }
        finally
        {
          arzipIn.closeEntry();
        }
      }
    }
    finally
    {
      arzipIn.close();
    }

    // For example, with device ID A and no ID in the zip, the dialog shows "Backup does not
    // contain a platform ID", then "Device's current platform ID is <A>", then the question.
    if (!zipId.equals(deviceId))
    {
      String msg1;
      if (zipId.equals("unknown"))
        msg1 = "Backup does not contain a platform ID\n";
      else
        msg1 = "Backup was made for platform ID <" + zipId + ">\n";
      String msg2 = "Device's current platform ID is <" + deviceId + ">\n";
      String msg3 = "Do you wish to restore from this file anyway?";

      int which = BDialog.confirm(wiz, "Platform ID mismatch", msg1+msg2+msg3);
      // Any answer other than YES returns false, and validateRestore then throws "Platform ID
      // mismatch".
      return which == BDialog.YES;
    }
    return true;
  }

  /**
   * Scans entries in order and installs only the first one whose name ends in ".par". Returns
   * false when there is none.
   */
  private final boolean tryImmediateParRestore(PlatformSession session, BIFile file)
    throws Exception
  {
    Buf buf = new Buf(file.read());
    ZipInputStream in = new ZipInputStream(buf.getInputStream());
    try
    {
      ZipEntry entry;
      while ((entry = in.getNextEntry()) != null)
      {
        if (entry.getName().endsWith(".par"))
        {
          // The .par entry is copied into its own buffer and rewound, then wrapped as a
          // ZipInputStream because the installer reads it as a zip.
          Buf b = new Buf();
          FileUtil.pipe(in, b.getOutputStream());
          b.seek(0);

          // install the par
          session.env().platformDb().installPar(new ZipInputStream(b.getInputStream()));
          return true;
        }
        else
          in.closeEntry();
      }

      return false;
    }
    finally
    {
      in.close();
    }
  }

}

class BackupRestoreUiHandler extends WidgetUiHandler
{
  /**
   * The widgets that create reuses are built here. store must be set before create runs, because
   * the config widgets read the file space from it.
   */
  public BackupRestoreUiHandler(ProvCx.ProvStore store)
  {
    initWidgets();
    this.store = store;
  }

  private final void initWidgets()
  {
    configPane = new BBorderPane();
    group = new ToggleCommandGroup();
    backupName   = new BTextField("", 60);
    restoreTable = new BDirTable();
    restoreKits  = new BCheckBox();
  }

  /**
   * Each call rebuilds the backup checkboxes and both radio buttons. The name field, restore table
   * and restoreKits box are reused, so any earlier text or table contents carry over.
   */
  public StepArtifact create(WizardStep step, StepModel model, IWizardView view, Context cx)
  {
    wizard = (BBackupRestoreTool)((ToolWizardStep)step).wizard;

    // Initial states: the runtime box is checked, and the svm and kits boxes are unchecked.
    backupSvm     = new BCheckBox(new BackupPart(wizard, lex.getText("backupSvm"), false));
    backupRuntime = new BCheckBox(new BackupPart(wizard, lex.getText("backupAppScode"), true));
    backupKits    = new BCheckBox(new BackupPart(wizard, lex.getText("backupKits"), false));

    BGridPane btnPane = new BGridPane(2);
    // Each radio button carries its config widget, built once here; choosing it puts that widget
    // into configPane. Both commands join one group, so only one can be selected.
    backup   = new BRadioButton(new ConfigToggle(wizard, "backup.toggle", makeBackupConfigWidget(wizard)));
    BRadioButton restore  = new BRadioButton(new ConfigToggle(wizard, "restore.toggle", makeRestoreConfigWidget(wizard)));
    group.add((ToggleCommand)backup.getCommand());
    group.add((ToggleCommand)restore.getCommand());
    btnPane.add(null, backup);
    btnPane.add(null, restore);

    configPane.setLabel(new BLabel("Configuration", Theme.label().getBoldText()));
    configPane.setBorder(BBorder.solid);

    BEdgePane pane = new BEdgePane();
    BGridPane top = new BGridPane(1);
    top.setHalign(BHalign.left);
    top.setValign(BValign.top);
    top.add(null, new BBorderPane(btnPane));
    pane.setTop(top);
    pane.setCenter(configPane);

    // Assumes a widget-based view; any other view fails this cast.
    IWidgetWizardView widgetView = (IWidgetWizardView)view;
    stepContent = pane;
    widgetView.setWizardContent(stepContent);

    return new WidgetStepArtifact(step, stepContent);
  }

  private final BWidget makeBackupConfigWidget(BBackupRestoreTool wiz)
  {
    // Default name is "backup" + the current date in YYYYMMDD form + ".zip". It is reset each time
    // the backup widget is built.
    backupName.setText("backup" + TimeFormat.format(BAbsTime.now(), "YYYYMMDD") + ".zip");
    BGridPane grid = new BGridPane(1);
    grid.setColumnAlign(BHalign.fill);
    grid.setHalign(BHalign.left);
    grid.setValign(BValign.top);
    grid.add(null, backupSvm);
    grid.add(null, backupRuntime);
    grid.add(null, backupKits);
    BFileSpace fs = store.getFileSpace();
    FilePath droot = getBackupRoot();
    BFlowPane location = new BFlowPane();
    location.add(null, new BLabel("Save backup in: "));
    // Shows the absolute ord of the backups directory, so the user sees where the file will land.
    location.add(null, new BLabel(String.valueOf(fs.getAbsoluteOrd(droot)), Theme.label().getBoldText()));
    grid.add(null, location);
    grid.add(null, backupName);
    return new BBorderPane(grid, 5, 5, 5, 5);
  }

  /**
   * If loading the directory fails, an error dialog is shown and a label takes the table's place,
   * so restoreTable stays unloaded and nothing can be selected for restore.
   */
  private final BWidget makeRestoreConfigWidget(BBackupRestoreTool wiz)
  {
    // Table pane to select the backup file
    String restoreTitleText = "Device Backups";

    BWidget tablePane;

    Context cx = wiz.getCurrentContext();
    BFileSpace fs = store.getFileSpace();
    try
    {
      restoreKits.setText(lex.getText("restoreKits"));
      wiz.setTransferWidget(restoreTable);
      // The table lists the backups directory returned by makeDir on the store's file space.
      restoreTable.load(fs.makeDir(getBackupRoot()), cx);
      tablePane = BTitlePane.makePane(restoreTitleText, restoreTable, "Backups");
      BEdgePane restorePane = new BEdgePane();
      restorePane.setTop(new BBorderPane(restoreKits, 5, 5, 10, 5));
      restorePane.setCenter(tablePane);
      return restorePane;
    }
    catch(Exception e)
    {
      e.printStackTrace();
      BDialog.error(wiz, "Cannot load backup directory", e);
      return new BLabel("Cannot load backup directory for this device");
    }
  }

  /**
   * Reads the checkbox states and the name field at call time, so the task reflects the user's
   * last choices.
   */
  public Backup makeBackupTask()
  {
    Backup backup = new Backup(store.getFileSpace(), getBackupFilePath());
    backup.doSvm = backupSvm.isSelected();
    backup.doRuntime = backupRuntime.isSelected();
    backup.doKits = backupKits.isSelected();
    return backup;
  }

  public FilePath getBackupRoot()
  {
    // Backups live in a "backups" folder under the store root; both the backup path and the
    // restore table use this folder.
    return store.getStoreRoot().merge("backups");
  }

  public FilePath getBackupFilePath()
  {
    FilePath root = getBackupRoot();
    // The name field text is merged as typed; if it names an existing directory, validateBackup
    // rejects it.
    return root.merge(backupName.getText());
  }

  /**
   * Uses the table's selected file; validateRestore has already ensured there is exactly one and
   * that it is not a directory.
   */
  public Restore makeRestoreTask(TransferFiles transfer)
  {
    BIFile zipFile = restoreTable.getSelectedFile();

    return new Restore(transfer, zipFile, restoreKits.isSelected());
  }

//////////////////////////////////////////////////////////////////////
// Attributes
//////////////////////////////////////////////////////////////////////

  BWidget stepContent;

  BCheckBox backupSvm;
  BCheckBox backupRuntime;
  BCheckBox backupKits;
  BDirTable restoreTable;
  BCheckBox restoreKits;
  BTextField backupName;
  BBorderPane configPane;
  BRadioButton backup;
  ProvCx.ProvStore store;
  BBackupRestoreTool wizard;
  ToggleCommandGroup group;

//////////////////////////////////////////////////////////////////////
// Config Radio Buttons
//////////////////////////////////////////////////////////////////////

  class ConfigToggle extends ToggleCommand
  {
    public ConfigToggle(BBackupRestoreTool wiz, String key, BWidget widget)
    {
      super(wiz, lex, key);
      configWidget = widget;
    }

    /**
     * Swaps the config pane to this option's widget before the toggle's own state change.
     */
    public CommandArtifact doInvoke()
      throws Exception
    {

      configPane.setContent(configWidget);
      return super.doInvoke();
    }

    BWidget configWidget;
  }

  class BackupPart extends ToggleCommand
  {
    public BackupPart(BWidget c, String key, boolean state)
    {
      super(c, key);
      setSelected(state);
    }
    /**
     * Only the kits checkbox's command applies the rule. Checking kits disables the runtime box
     * and checks it; unchecking kits re-enables the runtime box but leaves it checked.
     */
    public CommandArtifact doInvoke() throws Exception
    {
      // backing up kits forces the runtime to be backed up too
      Object box[] = getRegistry();
      if (box[0] == backupKits)
      {
        boolean state = isSelected();
        if (state)
        {
          backupRuntime.setEnabled(false);
          backupRuntime.setSelected(true);
        }
        else
        {
          backupRuntime.setEnabled(true);
        }
      }
      // Returns no artifact, so there is nothing to undo.
      return null;
    }
  }
}

}
