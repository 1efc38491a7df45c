/*
 * Builds a wizard that starts at the kit management step and then goes to a finish step that
 * always requires a restart, using one ProvCx shared by both steps.
 */
package com.tridium.sedonaProvisioning.ui.tools;

import com.tridium.sedonaProvisioning.ProvCx;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Ui hooks for the kit manager
 */
public class BKitManagerTool
  extends BToolWizard
{
  protected ToolWizardStep getFirstStep()
  {
    ProvCx cx = new ProvCx(session(), getCurrentContext());
    
    // init steps
    setProvCx(cx);
    manageStep  = new ManageKitsStep(this, cx) ;
    finishStep  = new FinishStep(this, cx);
    
    // Marked at setup because this tool has no get mode that could clear it.
    finishStep.restartRequired();
    manageStep.setNext(finishStep);
    return manageStep;
  }
  
  //////////////////////////////////////////////////////////////////////
  // Boilerplate
  //////////////////////////////////////////////////////////////////////
  
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BKitManagerTool.class);
  
  ManageKitsStep manageStep;
  FinishStep finishStep;
}
