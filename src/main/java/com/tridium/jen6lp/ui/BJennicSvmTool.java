/*
 * Offers a wizard that stages a Sedona distribution zip for download to a Jen6lp device. It
 * appears only when the `jennicPlatformTools.enable` system property is true, for Jen6lp devices
 * or platforms whose manifest id starts with "tridium-jennic-". `getFirstStep` builds a
 * provisioning context and chains a configuration step to a finish step. The configuration step
 * takes a zip path, checks that the path is an existing file with an svm.bin entry, then returns
 * two tasks. `Extract` unzips chosen entries into temp files registered with a `TransferFiles`
 * task, and that `TransferFiles` task runs after it. The validator and `getTasks` read the path
 * through `configStep.handler`, so they depend on `getFirstStep` and `makeUiHandler` having run
 * first.
 */
package com.tridium.jen6lp.ui;

import com.tridium.jen6lp.BSedonaJen6lpDevice;
import com.tridium.sedonaProvisioning.ProvCx;
import com.tridium.sedonaProvisioning.ProvTask;
import com.tridium.sedonaProvisioning.tooltasks.TransferFiles;
import com.tridium.sedonaProvisioning.ui.tools.BToolWizard;
import com.tridium.sedonaProvisioning.ui.tools.FinishStep;
import com.tridium.sedonaProvisioning.ui.tools.ToolWizardStep;
import com.tridium.sedonanet.driver.BIDeviceSoxPlatformTool;
import com.tridium.sedonanet.driver.BSedonaBaseDevice;
import com.tridium.ui.theme.Theme;
import com.tridium.ui.wizard.step.IWidgetWizardView;
import com.tridium.ui.wizard.step.IWizardView;
import com.tridium.ui.wizard.step.StepArtifact;
import com.tridium.ui.wizard.step.StepModel;
import com.tridium.ui.wizard.step.WidgetUiHandler;
import com.tridium.ui.wizard.step.WizardStep;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.baja.file.FileUtil;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BButton;
import javax.baja.ui.BLabel;
import javax.baja.ui.BTextField;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;
import javax.baja.ui.file.ExtFileFilter;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.util.Array;
import javax.baja.util.CannotValidateException;
import javax.baja.util.Lexicon;

import sedona.Env;
import sedona.platform.PlatformManifest;

/**
 * BJennicSvmTool provides a pre-defined tool to aid in downloading the
 * SVM to a Jennic Device.
 **/
public class BJennicSvmTool
  extends BToolWizard
  implements BIDeviceSoxPlatformTool
{

  // //////////////////////////////////////////////////////////////////////////
  // Construction
  // //////////////////////////////////////////////////////////////////////////

////////////////////////////////////////////////////////////////////////////
// Type 
////////////////////////////////////////////////////////////////////////////

  /**
   * Return the type.
   */
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BJennicSvmTool.class);

////////////////////////////////////////////////////////////////////////////
// Lexicon
////////////////////////////////////////////////////////////////////////////

  private static final Lexicon lex = Lexicon.make(BJennicSvmTool.class);

  public BJennicSvmTool()
  {
  }

  // //////////////////////////////////////////////////////////////////////////
  // BIDeviceSoxPlatformTool interface
  // //////////////////////////////////////////////////////////////////////////

  /**
   * Return true if this tool works on the given device.
   */
  public boolean isToolForDevice(BSedonaBaseDevice device)
  {
    // Both conditions must hold, and `Boolean.getBoolean` is true only when the JVM system
    // property is set to "true", so without it the tool never matches a device.
    return device instanceof BSedonaJen6lpDevice && Boolean.getBoolean("jennicPlatformTools.enable");
  }

  /**
   * Return true if this tool works on the given platform.
   */
  public boolean isToolForPlatform(PlatformManifest m)
  {
    // The null check comes first, so a missing manifest gives false before `m.id` is read.
    return m != null && m.id.startsWith("tridium-jennic-") && Boolean.getBoolean("jennicPlatformTools.enable");
  }

  // //////////////////////////////////////////////////////////////////////////
  // Wizard
  // //////////////////////////////////////////////////////////////////////////

  protected ToolWizardStep getFirstStep()
  {
    // The same context is stored on the wizard and handed to the finish step, so both share one
    // provisioning session.
    ProvCx cx = new ProvCx(session(), getCurrentContext());
    setProvCx(cx);
    configStep = new ConfigurationStep(this);
    finishStep = new FinishStep(this, cx);
    
    // The wizard has only two steps: configuration, then finish.
    configStep.setNext(finishStep);
    
    return configStep;
  }

  // //////////////////////////////////////////////////////////////////////////
  // Config Step
  // //////////////////////////////////////////////////////////////////////////

  class ConfigurationStep
    extends ToolWizardStep
  {

    public ConfigurationStep(BToolWizard w)
    {
      super(w);
      // The validator reads `configStep.handler`, so it works only after `getFirstStep` has
      // assigned `configStep` and the UI handler has been made.
      addValidator(new ConfigValidator());
    }

    protected String header()
    {
      return lex.getText("JennicSvmTool.displayName");
    }
  
    protected String description()
    {
      return lex.getText("JennicSvmTool.viewDesc");
    }
    
    protected WidgetUiHandler makeUiHandler()
    {
      // The assignment keeps the handler so `getTasks` and the validator can read the path typed
      // into its text field.
      return handler = new ConfigUiHandler();
    }

    public ProvTask[] getTasks()
    {
      // The Array must be typed as ProvTask so that trim() can be cast to ProvTask[].
      Array a = new Array(ProvTask.class); 

      TransferFiles tf = new TransferFiles(); 
      // The path is read when the tasks are built, not when the step was shown. `Extract` goes
      // first because it registers the extracted temp files with `tf`, and `tf` then transfers
      // them.
      a.add(new Extract(new File(handler.zipLocation.getText()), tf));
      a.add(tf); 
      
      return (ProvTask[])a.trim();
    }

    ConfigUiHandler handler;
  }  

  class ConfigValidator
    implements WizardStep.IValidator
  {

    
    /**
     * Validate the step's data. To error, throw a CannotValidateException
     * with an appropriate message.
     */
    public void validate (StepArtifact artifact, 
                          StepModel model, 
                          IWizardView view,
                          Context cx)
      throws CannotValidateException
    {
      // The path is read fresh on each validation, so later edits to the field are checked too.
      ConfigUiHandler h = configStep.handler; 
      File zipFile = new File(h.zipLocation.getText()); 
      if (!zipFile.exists())
      {
        throw new CannotValidateException(lex.getText("jst.cve.exists"));
      }
        
      // A path that exists but is not a regular file, such as a directory, fails here with an
      // empty detail argument.
      if (!zipFile.isFile())
      {
        throw new CannotValidateException(
          lex.getText("jst.cve.notDist", new Object[] { "" }));
      }
      
      ZipFile zf = null; 
      try
      {
        // A file that is not a valid zip makes the `ZipFile` constructor throw, and the catch
        // below turns that into a validation error.
        zf = new ZipFile(zipFile);
        ZipEntry ze = zf.getEntry("svm.bin"); 
        if (ze == null)
        {
          // A missing svm.bin is raised as a plain `Exception` so it shares the catch path and
          // message format with zip-open failures.
          throw new Exception("Missing svm.bin"); 
        }
      }
      catch (Exception e)
      {
        // A null exception message becomes an empty string so the lexicon text always gets one
        // argument.
        String m = (e.getMessage() == null) ? "" : e.getMessage(); 
        throw new CannotValidateException(
          lex.getText("jst.cve.notDist", new Object[] { m }));
      }
      finally
      {
        if (zf != null)
        {
          // Close failures are swallowed so they cannot replace the validation result already
          // decided above.
          try { zf.close(); } catch (Exception e) { }
        }
      }
    }
    
  }
  
  class ConfigUiHandler
    extends WidgetUiHandler
  {

    
    public StepArtifact create (WizardStep wizardStep, 
                                StepModel model,
                                IWizardView view,
                                Context cx)
    {
      BJennicSvmTool t = (BJennicSvmTool)((ToolWizardStep)wizardStep).wizard; 
  
      // The field starts with the path "jennic" under `Env.home`. Validation rejects it unless
      // that path is an existing zip file holding svm.bin.
      File f = new File(Env.home, "jennic");
      zipLocation.setText(f.getPath());

      BEdgePane zipPane = new BEdgePane();
      // The browse command writes the chosen file's path back into `zipLocation`, and the added
      // filter limits the chooser to .zip files.
      BrowseCommand zipBrowse = BrowseCommand.makeOpen(t, zipLocation); 
      zipBrowse.chooser.addFilter(new ExtFileFilter("Zip files", 
        new String[] { "zip" }));
      zipPane.setRight(new BButton(zipBrowse));
      
      BGridPane gp = new BGridPane(1);
      gp.setColumnAlign(BHalign.fill);
      gp.setHalign(BHalign.left);
      gp.setValign(BValign.top);
      gp.add(null, new BLabel("Distribution zip file", 
        Theme.widget().getBoldText(), BHalign.left));
      gp.add(null, zipLocation);
      gp.add(null, zipPane);
      
      BBorderPane bp  = 
        new BBorderPane(gp, 5, 5, 5, 5); 
      ((IWidgetWizardView)view).setWizardContent(bp);
      return new WidgetStepArtifact(wizardStep, bp);
    }

    /**
     * This field is the only place the zip path is kept; the validator and `getTasks` both read
     * its text.
     */
    BTextField zipLocation = new BTextField("", 60);

  }

  /**
   * Provisioning task that copies entries from the distribution zip into temp files and registers
   * each one with the shared `TransferFiles` task under its device-side name.
   */
  class Extract
    implements ProvTask
  {
    
    public Extract(File dist, TransferFiles tf)
    {
      this.dist = dist; 
      this.transfer = tf; 
    }
    
    public String getSummary()
    {
      return "Stage distribution files"; 
    }
    
    public void execute(ProvCx cx)
      throws Exception
    {
      // The context is kept in a field so the `extract` helper can log through it.
      this.cx = cx; 
      
      cx.log(getSummary()); 
      cx.log("  Unzipping " + dist); 
      ZipFile zf = new ZipFile(dist);
      
      try 
      {
        // Each call maps a zip entry to a target name, for example fallback/Svm.bin becomes
        // Svm.oad. Missing entries are logged and skipped, so only svm.bin was checked at
        // validation time.
        extract(zf, "svm.bin", "svm.oad"); 
        extract(zf, "fallback/Svm.bin", "Svm.oad"); 
        extract(zf, "kits.scode", "kits.scode");     
        extract(zf, "fallback/Kits.scode", "Kits.scode");     
        extract(zf, "app.sab", "app.sab"); 
        extract(zf, "fallback/App.sab", "App.sab"); 
      }
      finally
      {
        // `zf` is always non-null here because the constructor either succeeded or threw before
        // the try. A blank log line is written even when extraction fails.
        if (zf != null) zf.close();
        cx.log("");
      }
    }
    
    /**
     * Extracts one entry, or returns after logging when the entry is absent, so a missing optional
     * file does not stop the task.
     */
    private final void extract(ZipFile zf, String in, String out)
      throws Exception
    {
      InputStream i = null; 
      OutputStream o = null; 
      try
      {
        ZipEntry ze = zf.getEntry(in); 
        if (ze == null)
        {
          cx.log("  Skipping '" + in + "': not in distribution file");
          return;
        }

        cx.log("  Extracting '" + in + '\'');
        
        i = zf.getInputStream(ze);
        
        // The target name is used as the temp-file prefix, and every name passed in has at least
        // the three characters `createTempFile` requires.
        File f = File.createTempFile(out, null); 
        // The file is registered before its content is written, so the transfer task knows every
        // staged file by the time `execute` returns.
        transfer.register(f, out); 
        
        o = new FileOutputStream(f); 
        
        FileUtil.pipe(i, o);
        
        o.flush(); 
        // The streams are closed explicitly on success. The finally block closes them again and
        // ignores any error from that second close.
        o.close();
        i.close();
      }
      finally
      {
        if (i != null)
        {
          try { i.close(); } catch (Exception e) {}
        }

        if (o != null)
        {
          try { o.close(); } catch (Exception e) {}
        }
      }

    }
    
    final File dist; 
    final TransferFiles transfer; 
    ProvCx cx;
  }
  
  /**
   * Set by `getFirstStep` and read by the validator to reach the handler.
   */
  ConfigurationStep configStep;
  FinishStep finishStep;

}
