/*
 * Base for provisioning wizards that work on a Sedona platform through a SOX platform session. The
 * session is either handed to the constructor or opened in doLoadValue from the loaded
 * BISoxPlatform, and it is closed in deactivated. makeViewModel checks the sedonaProvisioning
 * license first. Without the license the wizard shows a single NotLicensed step. Otherwise it asks
 * the subclass for its first step, and the subclass must have set a ProvCx by then or an
 * IllegalStateException is thrown. Cancelling hyperlinks back to the sedonaProvisioning ToolsView
 * of the current nav node.
 */
package com.tridium.sedonaProvisioning.ui.tools;

import com.tridium.nsedona.sox.BISoxPlatform;
import com.tridium.nsedona.sox.PlatformSession;
import com.tridium.sedonaProvisioning.BISoxPlatformTool;
import com.tridium.sedonaProvisioning.ProvCx;
import com.tridium.ui.wizard.step.BWizardButtonMode;
import com.tridium.ui.wizard.step.IWidgetWizardView;
import com.tridium.ui.wizard.step.IWizardView;
import com.tridium.ui.wizard.step.StepArtifact;
import com.tridium.ui.wizard.step.StepModel;
import com.tridium.ui.wizard.step.WidgetUiHandler;
import com.tridium.ui.wizard.step.WizardStep;
import com.tridium.workbench.wizard.BWizardView;
import com.tridium.workbench.wizard.step.StepWizardViewModel;

import javax.baja.naming.BOrd;
import javax.baja.nav.BINavNode;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BLabel;
import javax.baja.workbench.BWbShell;

import sedona.platform.PlatformManifest;

public abstract class BToolWizard 
  extends BWizardView
  implements  BISoxPlatformTool
{

///////////////////////////////////////////////////////////////////////////    
//Constructor/Info
//////////////////////////////////////////////////////////////////////////  

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BToolWizard.class);


///////////////////////////////////////////////////////////////////////////    
//Constructor/Info
//////////////////////////////////////////////////////////////////////////  

  //empty contructor for decoding 
  public BToolWizard()
  {
  }

  //non-default contructor
  public BToolWizard(PlatformSession session)
  {
    // A session supplied here is kept by doLoadValue instead of opening a new one, and deactivated
    // closes it just like one the wizard opened.
    this.session = session;
  }

///////////////////////////////////////////////////////////////////////////
// Lifecycle
///////////////////////////////////////////////////////////////////////////

  @Override
  public void deactivated()
  {
    // Closes whichever session the wizard holds, whether it was passed in or opened on load.
    if (session != null)
      session.close();

    super.deactivated();
  }

///////////////////////////////////////////////////////////////////////////    
//BWbView
//////////////////////////////////////////////////////////////////////////

  @Override
  protected void doLoadValue(BObject object, Context cx) throws Exception
  {
    //open up the session
    if (session == null)
      session = ((BISoxPlatform)object).openPlatformSession(null);
    
    // The session is opened before the base view loads the value, so it is in place for whatever
    // the load triggers.
    super.doLoadValue(object, cx);
  }


///////////////////////////////////////////////////////////////////////////
// BISoxPlatformTool
///////////////////////////////////////////////////////////////////////////
  
  @Override
  public boolean isToolForPlatform(PlatformManifest manifest)
  {
    // Accepts every manifest, including null, so a subclass must override this to limit the
    // platforms it appears for.
    return true;
  }
  
///////////////////////////////////////////////////////////////////////////
// ToolWizardStep API
///////////////////////////////////////////////////////////////////////////

  /** 
   * Get first step of this wizard.
   */
  protected abstract ToolWizardStep getFirstStep();

  /** 
   * Return my provisioning context.
   */
  public final ProvCx getProvCx()  { return pcx; }

  /** 
   * Notify tool wizard of ProvCx.
   */
  protected void setProvCx(ProvCx pcx)
  {
    // Subclasses must call this no later than inside getFirstStep, because makeViewModel checks
    // pcx right after that call.
    this.pcx = pcx;
  }
  
///////////////////////////////////////////////////////////////////////////
// Construction
///////////////////////////////////////////////////////////////////////////

  @Override
  protected WizardViewModel makeViewModel()
  {
    // check license first
    ToolWizardStep firstStep = null;
    // Any exception from the license check, not only a missing feature, switches the wizard to the
    // NotLicensed step.
    try
    {
      Sys.getLicenseManager().checkFeature("tridium", "sedonaProvisioning");
    }
    catch(Exception e)
    {
      // On this path getFirstStep is never called and pcx is not required.
      firstStep = new NotLicensed(this);
    }

    // if licensed, then setup to run the wizard
    if (firstStep == null)
    {
      firstStep = getFirstStep();

      // Checked only after getFirstStep, so a subclass may build its ProvCx while it creates the
      // first step.
      if (pcx == null)
        throw new IllegalStateException("wizard tool sub-class must set prov cx");
    }
    
    // setup the wizards view model
    final StepModel model = StepModel.make(firstStep);
    // The view model is the stock step wizard model with cancel replaced, so cancelling navigates
    // away instead of using the default behavior.
    return new StepWizardViewModel(model)
    {
      public final void cancel()
      {
        BWbShell sh = BWbShell.getWbShell(getView());
        // The loaded value is cast to BINavNode so its nav ord can serve as the base of the
        // hyperlink.
        BINavNode node = (BINavNode)getView().getCurrentValue();
        // Appends the tools view to the node's ord, returning the user to the tool list for the
        // same platform.
        sh.hyperlink(BOrd.make(node.getNavOrd(), "view:sedonaProvisioning:ToolsView"));
      }
    };
  }


///////////////////////////////////////////////////////////////////////////
// Attributes
///////////////////////////////////////////////////////////////////////////

  /** 
   * Get the PlatformSession used to access to the Platform.
   */
  protected final PlatformSession session() { return session; }

  /**
   * Either supplied by the constructor or opened in doLoadValue; it stays null until one of these
   * runs.
   */
  private PlatformSession session;
  /**
   * Set by subclasses through setProvCx and required by makeViewModel when the license check
   * passes.
   */
  private ProvCx pcx;

  
///////////////////////////////////////////////////////////////////////////
// NotLicensed
///////////////////////////////////////////////////////////////////////////

  private class NotLicensed extends ToolWizardStep
  {
    /**
     * Step used in place of the subclass's first step when the license check fails.
     */
    public NotLicensed(BToolWizard toolWizard)
    {
      super(toolWizard);
    }
    
    protected WidgetUiHandler makeUiHandler()
    {
      return new UiHandler();
    }

    private class UiHandler extends WidgetUiHandler
    {
      @Override
      public StepArtifact create(WizardStep step,
                                 StepModel model,
                                 IWizardView view,
                                 Context cx)
      {
        // the end of the wizard is reached - cancel only
        step.setOverrideMode(BWizardButtonMode.cancel);
        
        // set the content
        ((IWidgetWizardView)view).setWizardContent(new BLabel("Sedona provisioning feature not licensed"));
        
        // The artifact carries only the step, since the label is already placed in the view.
        return new StepArtifact(step);
      }
    }
    
  }
}
