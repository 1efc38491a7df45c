/*
 * Builds a provisioning wizard whose first step lets the user either fetch the device's running
 * app into the provisioning store or put a stored app back onto the device. getFirstStep creates
 * one ProvCx and the get/put, kit management and finish steps. Picking a get or put toggle calls
 * configureForGet or configureForPut, which sets the step chain and the finish step's restart
 * flag. Leaving the step runs the Validator, which for put decodes the chosen file and gives it to
 * the kit step; for get, getTasks then builds tasks from the handler's fields. Hidden actions
 * linked to text fields keep the checksum box and app table in step with edits.
 */
package com.tridium.sedonaProvisioning.ui.tools;

import com.tridium.sedonaProvisioning.ProvCx;
import com.tridium.sedonaProvisioning.ProvTask;
import com.tridium.sedonaProvisioning.tooltasks.GetApp;
import com.tridium.sedonaProvisioning.tooltasks.SaveApp;
import com.tridium.sedonaProvisioning.ui.util.BDirTable;
import com.tridium.ui.theme.Theme;
import com.tridium.ui.wizard.step.BWizardButtonMode;
import com.tridium.ui.wizard.step.IWidgetWizardView;
import com.tridium.ui.wizard.step.IWizardView;
import com.tridium.ui.wizard.step.StepArtifact;
import com.tridium.ui.wizard.step.StepModel;
import com.tridium.ui.wizard.step.WidgetUiHandler;
import com.tridium.ui.wizard.step.WizardStep;
import com.tridium.workbench.fieldeditors.BDirectoryOrdFE;
import com.tridium.workbench.fieldeditors.BOrdFE;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.baja.file.BDirectory;
import javax.baja.file.BFileSpace;
import javax.baja.file.BIFile;
import javax.baja.file.FilePath;
import javax.baja.file.FileUtil;
import javax.baja.naming.BOrd;
import javax.baja.naming.OrdQuery;
import javax.baja.naming.SyntaxException;
import javax.baja.sys.Action;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;
import javax.baja.ui.BCheckBox;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BNullWidget;
import javax.baja.ui.BProgressDialog;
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
import javax.baja.util.Array;
import javax.baja.util.CannotValidateException;
import javax.baja.util.Lexicon;

import sedona.Buf;
import sedona.Schema;
import sedona.Slot;
import sedona.offline.OfflineApp;
import sedona.sox.SoxFile;
import sedona.xml.XParser;

/**
 * Wizard tool that gets an app from the device or puts an app onto it.
 */
public class BGetPutAppTool
  extends BToolWizard
{
  protected ToolWizardStep getFirstStep()
  {
    // The context is stored before the steps are built because their handler later reads it back
    // through getProvCx.
    ProvCx cx = new ProvCx(session(), getCurrentContext());
    
    // init steps
    setProvCx(cx);
    getPutStep  = new GetPutStep(this);
    manageStep  = new ManageKitsStep(this, cx);
    finishStep  = new FinishStep(this, cx);
    // No next step is linked yet; the chain is set only when a get or put toggle runs
    // configureForGet or configureForPut.
    return getPutStep;
  }

  void configureForGet()
  {
    // Clears the cancel-only button mode that create sets, so the wizard can move on once a mode
    // is picked.
    getPutStep.clearOverrideMode();
    // Get skips kit management and goes straight to finish, and the finish step is told no restart
    // is needed.
    getPutStep.setNext(finishStep);
    
    finishStep.setRestartRequired(false);
  }

  void configureForPut()
  {
    getPutStep.clearOverrideMode();
    // Put routes through the kit management step before finish, and the finish step is told a
    // restart is required.
    getPutStep.setNext(manageStep).setNext(finishStep);
    
    finishStep.setRestartRequired(true);
  }

  /**
   * Show the checksum check box only for .sax app names
   */
  public void doGetAppNameChanged()
  {
    // getExtension gives the suffix without the dot, so "app-dev1.sax" shows the box and "app.sab"
    // hides it; this runs on each edit of the name field through the link made in create.
    if ("sax".equals(FileUtil.getExtension(getPutStep.handler.getAppName.getText())))
      getPutStep.handler.saveCksums.setVisible(true);
    else
      getPutStep.handler.saveCksums.setVisible(false);
  }
  public void getAppNameChanged() { invoke(getAppNameChanged, null, null); }
  /**
   * Hidden action that create links to the name field's textModified topic.
   */
  public static final Action getAppNameChanged = newAction(Flags.HIDDEN, null);
  

  public void doPutDirChanged() 
  {
    // Runs on each edit of the put directory field, via the link made in create, so the table
    // follows the chosen directory.
    getPutStep.handler.reloadAppTable();
  }
  public void putDirChanged() { invoke(putDirChanged, null, null); }
  public static final Action putDirChanged = newAction(Flags.HIDDEN, null);
    
////////////////////////////////////////////////////////////////
// Steps
////////////////////////////////////////////////////////////////
  
  /**
   * Get or put an app
   */
  class GetPutStep extends ToolWizardStep 
  {
    public GetPutStep(BToolWizard wizard) 
    { 
      super(wizard);
      // The validator checks the selected mode's settings before the wizard leaves this step.
      addValidator(new Validator());
    }

    protected WidgetUiHandler makeUiHandler()
    {
      return handler = new GetPutUiHandler();
    }
    GetPutUiHandler handler;
    
    protected String header() { return lex().getText("getput.header"); }
    
    /**
     * Only a get yields tasks here; a put returns an empty array.
     */
    public ProvTask[] getTasks()
    {
      if (handler.getButton.isSelected())
      {
        Array a = new Array(ProvTask.class);
        
        // if we don't have an app, save it
        if (handler.appBuf == null)
          a.add(new SaveApp());
          
        // appBuf stays null when makeDefaultGetAppName could not fetch the app, and that case is
        // what queues SaveApp ahead of GetApp.
        a.add(handler.makeGetTask());
        // trim sizes the array to its contents, so the result holds one or two tasks.
        return (ProvTask[])a.trim();
      }
      else
      {
        return new ProvTask[0];
      }
    }
  }
  
  /**
   * Validator for the get/put step
   */
  class Validator
    implements WizardStep.IValidator
  {
    /**
     * Get checks run in order: non-empty name, a sax or sab extension, no '/', then a parseable
     * FilePath; "app.txt" fails on the extension and "sub/app.sax" fails on the slash.
     */
    public void validate(StepArtifact art, StepModel model, IWizardView view, Context context) 
      throws CannotValidateException 
    {
      GetPutUiHandler h = getPutStep.handler;
      
      if (h.getButton.isSelected())
      {
        String fileName = h.getAppName.getText();
        if (fileName.length() == 0)
          throw new CannotValidateException("No app name specified");
        
        String ext = FileUtil.getExtension(fileName);
        if (!("sax".equals(ext) || "sab".equals(ext)))
          throw new CannotValidateException("App must have '.sax' or '.sab' extension");
          
        try
        {
          // The name is merged onto the chosen directory in makeGetTask, so it must be a single
          // file name, not a path.
          if (fileName.indexOf('/') >= 0)
            throw new SyntaxException("File name cannot contain '/'");      
          new FilePath(fileName);
        }
        catch(SyntaxException e)
        {
          // Both the slash check and FilePath parsing end here as one validation error carrying
          // the cause.
          throw new CannotValidateException("Invalid file name: " + fileName, e);
        }
      }
      else
      {
        validatePut();
      }  
    }
    
    /**
     * Needs exactly one selected entry that is not a directory and decodes as an app; only then is
     * it handed to the kit step and recorded as the app file.
     */
    private void validatePut()
      throws CannotValidateException
    {
      GetPutUiHandler h = getPutStep.handler;
      BDirTable t = h.appTable;
      
      BIFile[] files = t.getSelectedFiles();
      
      if (files.length > 1)
        throw new CannotValidateException("Can only put one app");
      
      BIFile file = t.getSelectedFile();
      if (file == null)
        throw new CannotValidateException("No app selected");
        
      OfflineApp app;
      FilePath fp = file.getFilePath();
      
      if (file.isDirectory())
        throw new CannotValidateException(lex.getText("put.cve.notapp", new Object[] {fp}));
      
      try
      {
        try
        {
          app = decodeFile(file);
        }
        catch(Schema.MissingKitManifestException mme)
        {
          // When kit manifests are missing, ProvCx resolves them and the file is decoded once
          // more; a second failure falls to the outer catch.
          getPutStep.wizard.getProvCx().resolveMissingManifests(mme.parts);
          
          // reload it with store doc
          app = decodeFile(file);
        }
        manageStep.setApp(app);
        
      }
      catch(Exception e)
      { 
        // A null exception message becomes an empty string so the lexicon text still gets a value
        // to fill in.
        String msg = e.getMessage()==null?"":e.getMessage();
        throw new CannotValidateException(lex.getText("put.cve.failedDecode", new Object[] {fp, msg}), e); 
      } 
      
      // Reached only after a successful decode, so the recorded ord always names a file that
      // decoded.
      getProvCx().setAppFileOrd(BOrd.make(fp));
    }
    
    private final OfflineApp decodeFile(BIFile file)
      throws Exception      
    {
      OfflineApp app = null;
      
      // Only a "sax" extension is parsed as XML; every other file is read as binary, since the put
      // path does not check the extension.
      if ("sax".equals(file.getExtension()))
      {
        XParser xp = XParser.make(file.getFileName(), file.getInputStream());
        app = OfflineApp.decodeAppXml(xp.parse());
      }
      else
      {
        InputStream fin = file.getInputStream();
        // The finally block closes the binary stream whether or not decoding throws.
        try    { app = OfflineApp.decodeAppBinary(fin);  }
        finally { fin.close();  }
      }
      
      return app;
    }
  }
  
  
////////////////////////////////////////////////////////////////
// UI Handler
////////////////////////////////////////////////////////////////
  class GetPutUiHandler
    extends WidgetUiHandler
  {
    /**
     * Builds the mode chooser and an initially hidden config pane, puts the step in cancel-only
     * mode until a mode is picked, and links the name and directory fields to the tool's hidden
     * actions.
     */
    public StepArtifact create(WizardStep step, StepModel stepModel, IWizardView view, Context context) 
    {
      wizard = (BGetPutAppTool)((ToolWizardStep)step).wizard;
      
      BGridPane stepWidget = new BGridPane(1);
      
      BWidget cfg = new BNullWidget();
      // cfgBtn joins the toggle group but is never placed in a pane; only the get and put buttons
      // are laid out.
      BRadioButton cfgBtn = 
        new BRadioButton(new ConfigToggle(wizard, "getput", cfg, stepModel, view));

      // The get toggle gets no widget, so its settings are built on first selection, which
      // contacts the device.
      getButton = new BRadioButton(new ConfigToggle(wizard, "get.toggle", null, stepModel, view));
      // The put widget is built right away, which creates the apps directory and loads the table
      // during create.
      BRadioButton putButton = 
        new BRadioButton(new ConfigToggle(wizard, "put.toggle", makePutConfigWidget(), stepModel, view));
        
      group.add((ToggleCommand)cfgBtn.getCommand());
      group.add((ToggleCommand)getButton.getCommand());
      group.add((ToggleCommand)putButton.getCommand());
      
      stepWidget.add(null, new BLabel(lex.getText("getput")));
      stepWidget.add(null, getButton);
      stepWidget.add(null, putButton);
      
      configPane.setVisible(false);
      configPane.setLabel(new BLabel("Configuration", Theme.label().getBoldText()));
      configPane.setBorder(BBorder.solid);
      
      BEdgePane sc = new BEdgePane();
      BGridPane p = new BGridPane(1);
      p.setHalign(BHalign.left);
      p.setValign(BValign.top);
      p.add(null, new BBorderPane(stepWidget));
      sc.setTop(p);
      sc.setCenter(configPane);
      
      // remember this for later
      stepContent = sc;
      ((IWidgetWizardView)view).setWizardContent(sc);
      step.setOverrideMode(BWizardButtonMode.cancel);
      
      wizard.linkTo(getAppName, BTextField.textModified, getAppNameChanged);
      wizard.linkTo(putDirOrd, BOrdFE.textModified, putDirChanged);
        
      return new WidgetUiHandler.WidgetStepArtifact(step, stepContent);
    }
    
    class ConfigToggle
      extends ToggleCommand
    {
      public ConfigToggle(BGetPutAppTool tool, String id, BWidget w, StepModel m, IWizardView v) 
      { 
        super(tool, lex, id); 
        this.tool = tool;
        configWidget = w;
        model=m; 
        view=v;
      }
      
      /**
       * Returns early until create has set stepContent, then shows the pane content for the
       * selected mode and rewires the step chain before refreshing the view.
       */
      public CommandArtifact doInvoke()
        throws Exception
      {
        if (model == null || stepContent == null)
          return null;
        
        configPane.setVisible(true);
        
        // The branch follows getButton's state rather than which toggle fired.
        if (getButton.isSelected()) // get settings
        {
          if (configWidget == null)
          {
            // Building the get widget saves and downloads the app from the device, so it runs
            // inside a progress dialog.
            BProgressDialog.open(wizard, "Loading", new BProgressDialog.Worker()
            {
              public final void doRun() throws Exception 
              { 
                getDialog().getProgressBar().setIndeterminate(true);
                configWidget = makeGetConfigWidget();
              }

              public final void doCancel() throws Exception {}
            });
          }
          
          configPane.setContent(configWidget);
          tool.configureForGet();
        }
        else  // put settings
        {
          configPane.setContent(configWidget);
          tool.configureForPut();
        }
    
        // relayout since the config content may have just changed
        stepContent.relayout();

        // Updates the view after the next step has changed, so the wizard's buttons match the new
        // chain.
        model.update(view);
        return super.doInvoke();
      }
      StepModel model;
      IWizardView view;
      BWidget configWidget;
      BGetPutAppTool tool;
    }


    /**
     * Shows the store's apps directory as the save location, the default name and the checksum
     * box; the directory cannot be changed unless the store's file space is local.
     */
    private final BWidget makeGetConfigWidget() 
    { 
      ProvCx.ProvStore ps = wizard.getProvCx().getProvStore();
      
      BFileSpace fs = ps.getFileSpace();
      FilePath appRoot = getAppRoot();
      BGridPane p = new BGridPane(1);
      p.setHalign(BHalign.left);
      p.setValign(BValign.top);
      
      BGridPane g = new BGridPane(2);
      g.setColumnAlign(BHalign.left);
      g.setHalign(BHalign.left);
      g.setValign(BValign.top);
      
      g.add(null, new BLabel("Save in"));
      getDirOrd.getTextField().setEditable(false);
      getDirOrd.loadValue(fs.getAbsoluteOrd(appRoot));
      getDirOrd.setReadonly(!ps.isLocalFileSpace());
      g.add(null, getDirOrd);
      
      g.add(null, new BLabel("App name"));
      getAppName.setText(makeDefaultGetAppName());
      g.add(null, getAppName);
      
      p.add(null, g);
      p.add(null, saveCksums);
      return new BBorderPane(p, 5, 5, 5, 5);
    }

    /**
     * Takes the last query of the field's ord as the directory path; parse failures become an
     * unchecked exception.
     */
    private final FilePath getAppDir(BDirectoryOrdFE de)
    {
      try
      {
        OrdQuery[] arr = ((BOrd)de.saveValue()).parse();
        return (FilePath)arr[arr.length - 1];
      }
      catch(Exception e)
      {
        throw new RuntimeException(e);
      }
    }
    
    private final FilePath getAppRoot()
    {
      return wizard.getProvCx().getProvStore().getStoreRoot().merge("apps");
    }

    
    /**
     * For deviceName "dev1" and appName "boiler" this yields
     * "app-dev1-boiler-20240131-093000.sax", and an empty name is skipped; on any failure appBuf
     * is reset to null and the name is just "app-" plus the time.
     */
    private final String makeDefaultGetAppName()
    {
      ProvCx cx = wizard.getProvCx();
      appBuf = new Buf();
      
      try
      {
        // save the app on the device and fetch it
        cx.session().saveApp();
        cx.fileTransfer().getFile("app.sab", SoxFile.make(appBuf));
        // Rewinds the buffer just filled by the download so decoding reads from its start.
        appBuf.seek(0);
        
        OfflineApp app = GetApp.decodeApp(appBuf, cx);
                
        // build up the default name from the device and app names
        String prefix = "app-";
        Slot s = app.slot("deviceName");
        if (s != null)
        {
          String name = app.getStr(s);
          if (name.length() > 0)
            prefix += name + '-';
        }
        s = app.slot("appName");
        if (s != null)
        {
          String name = app.getStr(s);
          if (name.length() > 0)
            prefix += name + '-';
        }
        return prefix + format.format(new Date()) + ".sax";
      }
      catch(Exception e)
      {
        appBuf = null;
        return "app-" + format.format(new Date()) + ".sax";
      }
    }

    /**
     * Joins the chosen directory with the typed name, e.g. the apps root plus "app-dev1.sax", and
     * passes along the checksum choice and any buffer already fetched.
     */
    GetApp makeGetTask()
    {
      if (!getButton.isSelected())
        throw new IllegalStateException("not a get");
      
      return new GetApp(getAppDir(getDirOrd).merge(getAppName.getText()), saveCksums.isSelected(), appBuf);
      
    }

    
    /**
     * Creating the apps root before loading the table means a new store shows an empty table
     * rather than failing; any failure shows an error and puts a label in place of the widget.
     */
    private final BWidget makePutConfigWidget() 
    { 
      ProvCx.ProvStore ps = wizard.getProvCx().getProvStore();
      
      BFileSpace fs = ps.getFileSpace();
      FilePath appRoot = getAppRoot();
      
      BWidget ret;
      
      try
      {  
        fs.makeDir(appRoot);
        
        String title = "Sedona Apps";
        // Registers the table as the wizard's transfer target, which is what lets files be dragged
        // or copied into it.
        wizard.setTransferWidget(appTable);
        BTitlePane tp = BTitlePane.makePane(title, appTable);
        
        BGridPane top = new BGridPane(1);
        top.setHalign(BHalign.left);
        top.setValign(BValign.top);
        top.setColumnAlign(BHalign.left);
        top.add(null, new BLabel("Select the app to put. You can also transfer files to the remote database by dragging them into the table"));
        top.add(null, new BLabel("or right-clicking in the table and selecting 'Copy From'"));
        
        BFlowPane p = new BFlowPane();
        putDirOrd.loadValue(fs.getAbsoluteOrd(appRoot));
        putDirOrd.getTextField().setEditable(false);
        putDirOrd.setReadonly(!ps.isLocalFileSpace());
        
        reloadAppTable();
        
        p.add(null, new BLabel("App Database"));
        p.add(null, putDirOrd);
        
        BEdgePane e = new BEdgePane();
        e.setTop(new BBorderPane(top));
        e.setCenter(new BEdgePane(new BBorderPane(p, 0, 0, 5, 0), null, null, null, tp));
        
        ret = e;
      }
      catch(Exception e)
      {
        BDialog.error(wizard, "Cannot load app database: " + fs.getAbsoluteOrd(appRoot));
        ret = new BLabel("Failed to load app database: " + fs.getAbsoluteOrd(appRoot));
      }
      
      return ret;
    }
    
    /**
     * Resolves the put directory ord and loads its entries into the table; resolution failures or
     * an ord not naming a directory end in an error dialog.
     */
    void reloadAppTable()
    {
      try
      {
        BDirectory root = (BDirectory)((BOrd)putDirOrd.saveValue()).get();
        appTable.load(root, wizard.getCurrentContext());
      }
      catch(Exception e)
      {
        BDialog.error(wizard, "Error", "Could not change app dir", e);
      }
    }

    // Fields are made with the handler because create reads and links them, and the toggles use
    // configPane and group. The date pattern gives names that sort by time, for example
    // 20240131-093000.
    SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd-HHmmss");
    /**
     * Set by create; it stays null until then, which is what doInvoke checks.
     */
    BWidget stepContent;
    BGetPutAppTool wizard;

    BBorderPane configPane = new BBorderPane();
    ToggleCommandGroup group = new ToggleCommandGroup();
    
    // Get fields
    BRadioButton getButton;
    BDirectoryOrdFE getDirOrd = new BDirectoryOrdFE();
    BTextField getAppName = new BTextField("", 60);
    BCheckBox saveCksums = new BCheckBox("Save kit checksums in sax file", true);
    /**
     * Holds the app fetched by makeDefaultGetAppName, or null when no fetch has succeeded.
     */
    Buf appBuf;
    
    // Put fields
    BDirectoryOrdFE putDirOrd = new BDirectoryOrdFE();
    BDirTable appTable = new BDirTable();
  }

  /**
   * Set by getFirstStep and read by configureForGet, configureForPut, the actions and the
   * validator.
   */
  GetPutStep getPutStep;
  ManageKitsStep manageStep;
  FinishStep finishStep;
  
////////////////////////////////////////////////////////////////
// Boilerplate
////////////////////////////////////////////////////////////////
  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BGetPutAppTool.class);
  
  /**
   * Supplies the toggle labels and the validator's error texts.
   */
  protected static final Lexicon lex= Lexicon.make(BGetPutAppTool.class);
}
