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
  /**
   * Opens straight into kit management with a fresh context and finishes with a required device
   * restart, because changing kits affects the running app.
   */
  protected ToolWizardStep getFirstStep()
  {
    ProvCx cx = new ProvCx(session(), getCurrentContext());
    
    // init steps
    setProvCx(cx);
    manageStep  = new ManageKitsStep(this, cx) ;
    finishStep  = new FinishStep(this, cx);
    
    finishStep.restartRequired();
    manageStep.setNext(finishStep);
    return manageStep;
  }
  
  //////////////////////////////////////////////////////////////////////
  // Boilerplate
  //////////////////////////////////////////////////////////////////////
  
  static Class loadClass(String name, boolean isPrimitive)
  {
    try
    {
      Class c = Class.forName(name);
      if (!isPrimitive)
        return c.getComponentType();
      else
        return c;
    }
    catch(ClassNotFoundException e)
      { throw new NoClassDefFoundError(e.getMessage()); }
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE;
  
  ManageKitsStep manageStep;
  FinishStep finishStep;
  static Class kitManagerToolClass;
  
  static
  {
    // The array type name is resolved to its element class, which is this tool, and cached in
    // kitManagerToolClass before the type is registered.
    TYPE = Sys.loadType(kitManagerToolClass==null ?
      (kitManagerToolClass = loadClass("[Lcom.tridium.sedonaProvisioning.ui.tools.BKitManagerTool;", false)): kitManagerToolClass);
  }
}
