package com.tridium.sedonaProvisioning.ui.tools;

import com.tridium.nsedona.env.KitDb;
import com.tridium.sedonaProvisioning.ProvCx;
import com.tridium.sedonaProvisioning.ProvKitManagerModel;
import com.tridium.sedonaProvisioning.ProvTask;
import com.tridium.sedonaProvisioning.tooltasks.BuildApp;
import com.tridium.sedonaProvisioning.tooltasks.BuildScode;
import com.tridium.sedonaProvisioning.tooltasks.SaveApp;
import com.tridium.sedonaProvisioning.tooltasks.TransferFiles;
import com.tridium.ui.wizard.step.BWizardButtonMode;
import com.tridium.ui.wizard.step.IWidgetWizardView;
import com.tridium.ui.wizard.step.IWizardView;
import com.tridium.ui.wizard.step.StepArtifact;
import com.tridium.ui.wizard.step.StepModel;
import com.tridium.ui.wizard.step.WidgetUiHandler;
import com.tridium.ui.wizard.step.WizardStep;

import javax.baja.gx.BImage;
import javax.baja.sys.BIcon;
import javax.baja.sys.Context;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BProgressBar;
import javax.baja.ui.BWidget;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.util.Array;
import javax.baja.util.CannotValidateException;

import sedona.Buf;
import sedona.Schema;
import sedona.offline.OfflineApp;
import sedona.sox.SoxFile;

/**
 * Step that displays the tabbed manage kits view.
 * If this step was reached through a back button,
 * it does not reload the kit manager - otherwise
 * it always reloads the kit manager.
 *
 */
public class ManageKitsStep
  extends ToolWizardStep
{
  /**
   * This is the primary constructor. It takes
   * an OfflineApp because this step will not
   * attempt to load an OfflineApp from the device
   * if one is provided. If an OfflineApp
   * is not provided, this step will retrieve
   * the OfflineApp from the device before loading
   * the kit manager.
   * @param wizard the wizard to which this step belongs.
   * @param pcx the provisioning context for this step.
   * @param app an OfflineApp for the default schema.
   */
  public ManageKitsStep(BToolWizard wizard, ProvCx pcx, OfflineApp app)
  {
    // The super constructor calls makeUiHandler() before the fields of this class are assigned, so
    // the handler must not read pcx, app or reload when it is constructed.
    super(wizard);
    this.pcx = pcx;
    this.app = app;
    // A fresh step always loads the kit manager on its first visit.
    reload = true;
    // Without this validator the wizard could advance when the kit model never loaded or still
    // reports errors.
    addValidator(new Validator());
  }

  /**
   * Alternate constructor that does not require an OfflineApp.
   * In this case the step will always extract the OfflineApp
   * from the device (by running the save app command) before
   * rendering the kit manager.
   * @param  wizard contains this step.
   * @param  pcx provisioning context for this step
   */
  public ManageKitsStep(BToolWizard wizard, ProvCx pcx)
  {
    this(wizard, pcx, null);
  }

  /**
   * Bad step. It makes no changes to the ui when moving forward or backward.
   * Instead, it performs all operations after moving forward.
   * @return returns the stuff that needs to be done during wizard:next()
   */
  public ProvTask[] getTasks()
  {
    Array a = new Array(ProvTask.class);
    // commit() runs once per call, and its summaries feed every task below, so they all see the
    // same kit selection.
    KitDb.KitSummary[] ks = kitModel.commit();

    // One TransferFiles instance is shared. BuildScode and BuildApp register their outputs into
    // it, and it is added last so that it runs after everything it has to send exists.
    TransferFiles transferFiles = new TransferFiles();

    if (manageKitsWidget.isTransferManifestsSelected())
      transferFiles.registerManifests(ks);

    // SaveApp comes before the build tasks, so the app is saved on the device before it is
    // rebuilt.
    a.add(new SaveApp());

    if (manageKitsWidget.isRebuildScodeSelected())
      a.add(new BuildScode(ks, transferFiles));

    a.add(new BuildApp(app, ks, transferFiles));
    a.add(transferFiles);

    // The Array was created with ProvTask.class, so trim() yields an array that can be cast to
    // ProvTask[].
    return (ProvTask[]) a.trim();
  }

///////////////////////////////////////////////////////////////////////////////
// Ui
///////////////////////////////////////////////////////////////////////////////

  /**
   * This is the ui handler for the kit manager.
   * This ui handler runs in its own thread when the
   * step is create and update()ed. The reason for this
   * is because the step changes its views (back and next buttons)
   * when its views are created and because the kit manager's
   * model generation code can take a long time. This means that
   * when the user moves directly to this step, the back and next
   * buttons are disabled as soon as the step is created, which
   * doesn't allow the user to move away. This is very bad behavior
   *
   * So instead we allow the create and update steps to complete, which
   * allows the user to move foward or backward, and attempt to load
   * the kit manager in a separate thread.
   */
  class ManageKitsUiHandler
    extends WidgetUiHandler
    implements Runnable
  {
    /**
     * This creates the ui artifact, similar to WidgetUiHandler,
     * and starts loading the kit manager in a separate thread.
     * @param step associated step.
     * @param m step model.
     * @param view wizard view
     * @param cx kit manager context
     */
    public StepArtifact create(WizardStep step, StepModel m, IWizardView view, Context cx)
    {
      this.step = step;
      this.model = m;
      this.view = view;
      this.content = new BEdgePane();
      BBorderPane pane = new BBorderPane(content);
      ((IWidgetWizardView) view).setWizardContent(pane);

      try
      {
        // Without a platform manifest the widget cannot be built, so the failure is shown in place
        // and no loader thread starts.
        if (pcx.session().getPlatformManifest() == null)
        {
          String platformId = pcx.session().getVersionInfo().platformId;
          throw new Exception("Platform manifest '" + platformId
            + "' is not in the platform database.\n Cannot manage kits.");
        }

        // Loading runs off the creating thread, so create() returns and the back and next buttons
        // stay usable while a slow load runs.
        new Thread(this).start();
      }
      catch (Exception e)
      {
        e.printStackTrace();
        BImage img = BImage.make(BIcon.std("error.png"));
        content.setCenter(new BLabel(img, e.getMessage()));
      }
      return new WidgetStepArtifact(step, pane);
    }

    /**
     * Refuses to restore the previous artifact when a reload
     * is pending, so the kit manager is loaded again; otherwise
     * restores as usual.
     */
    public boolean restoreFromNext(StepArtifact artifact, StepModel model, IWizardView view, Context cx)
    {
      // The reload flag is cleared here, so a later return restores the old artifact unless setApp
      // or a failed load sets the flag again.
      if (reload)
      {
        reload = false;
        return false; // do not restore if forced to reload
      }
      else
        return super.restoreFromNext(artifact, model, view, cx);
    }

    /**
     * This is the interesting part of this ui handler. This
     * loads the kit manager in its own thread while the
     * user is able to move forward and backward.
     */
    public void run()
    {
      // this disables the next/back buttons while
      // the step's model is loading.
      step.setOverrideMode(BWizardButtonMode.none);
      // The view must be updated for the override mode to take effect on the buttons.
      model.update(view);// removes the next/back buttons
      BGridPane pane = new BGridPane(1);// displays progress
      final BLabel message = new BLabel();// displays progress
      final BProgressBar bar = new BProgressBar();// displays progress
      pane.add(null, message);// adds the progress message to the progress pane
      pane.add(null, bar);// adds the progress bar to the progress pane
      // this is the listener that will be added to
      // the provisioning context who will call this
      // method when progress is made
      ProvCx.IProvLog log = new ProvCx.IProvLog() {
        public final void log(String s)
        {
          if (s != null) message.setText(s);
        }

        public final void log(String s, double d)
        {
          log(s);
          bar.setValue(d);
        }
      };
      content.setCenter(pane);// this displays the progress pane
      pcx.addLog(log);// adds the logger for feedback
      BWidget w;// this widget will be the center
      try
      {
        // An app that was supplied, or loaded by an earlier run, is reused, and the device is only
        // read again when none is held.
        if (app == null)// ensure the app is loaded
        {
          Buf b = new Buf();

          try
          {
            pcx.log("Saving app.sab");
            pcx.session().saveApp();
            pcx.log("Getting app.sab from device");
            pcx.fileTransfer().getFile("app.sab", SoxFile.make(b));

            // The transfer leaves the buffer position at its end, so it is rewound before
            // decoding.
            b.seek(0);

            try
            {
              pcx.log("Decoding app.sab...");
              bar.setIndeterminate(true);
              app = OfflineApp.decodeAppBinary(b);
            }
            catch (Schema.MissingKitManifestException e)
            {
              // Once the missing manifests are resolved, one retry decodes the same buffer. If
              // that retry fails, the exception propagates.
              pcx.resolveMissingManifests(e.parts);
              b.seek(0); // we don't need to reget file this time
              app = OfflineApp.decodeAppBinary(b);
            }
          }
          catch (Exception e)
          {
            // The field is cleared on any failure, so the next attempt fetches the app from the
            // device again.
            app = null;
            throw e;
          }
        }

        bar.setIndeterminate(false);
        kitModel = new ProvKitManagerModel(app, pcx);
        kitModel.load();
        w = manageKitsWidget = new BManageKitsWidget(kitModel, pcx.session().getPlatformManifest());
        // The flag is cleared only after a successful load, so a failed load is retried on the
        // next visit.
        reload = false;
        step.clearOverrideMode();// reset next/back mode
      }
      catch (Exception e)
      {// we have to allow the user to move backward
        // On failure, going back is allowed only when the history is moving backward. Otherwise
        // the override stays none, and the user cannot leave the step by its buttons.
        if (model.getStepArtifactHistory().isBackward())
          step.setOverrideMode(BWizardButtonMode.back);
        reload = true; // a failed load is retried on the next visit
        BDialog.error(content, "Error", "Could not load kit manager", e);
        w = new BLabel("Could not load kit manager");
      }
      finally
      {
        // The logger is always removed, even on failure, so later progress messages do not go to a
        // pane that is no longer shown.
        pcx.removeLog(log);
        model.update(view);// restores arrows
      }

      content.setCenter(w);
    }

    WizardStep step;
    StepModel model;
    IWizardView view;
    BEdgePane content;
  }

///////////////////////////////////////////////////////////////////////////////
// Validator
///////////////////////////////////////////////////////////////////////////////

  class Validator
    implements IValidator
  {
    public void validate(StepArtifact artifact, StepModel model, IWizardView view, Context cx)
      throws CannotValidateException
    {
      // The model is null until the loader thread finishes, so validating during a load or after a
      // failed one is rejected.
      if (kitModel == null)
        throw new CannotValidateException("Kit manager failed to load");
      if (kitModel.verify().length > 0)
        throw new CannotValidateException("There are unhandled errors in the kit manager");
    }
  }

///////////////////////////////////////////////////////////////////////////////
// Abstract
///////////////////////////////////////////////////////////////////////////////

  protected WidgetUiHandler makeUiHandler() { return new ManageKitsUiHandler(); }

///////////////////////////////////////////////////////////////////////////////
// Fields
///////////////////////////////////////////////////////////////////////////////

  public void setApp(OfflineApp app)
  {
    // An equivalent schema keeps the current app and kit manager, so moving through the wizard
    // again does not force a reload. A null app argument here throws, unless no app is held yet.
    if (this.app == null || !this.app.schema.equivalent(app.schema))
    {
      this.app = app;
      reload = true;
    }
  }

  final ProvCx pcx;
  OfflineApp app;
  BManageKitsWidget manageKitsWidget;
  ProvKitManagerModel kitModel;
  private boolean reload;
}
