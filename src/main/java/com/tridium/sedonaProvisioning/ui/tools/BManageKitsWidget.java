/*
 * Builds a panel with a kit manager editor in the center and a column of option check boxes below
 * it, and reports which options the user picked. The constructor links the kit manager's
 * kitModelUpdated topic to the kitManagerChanged action, so every model update runs
 * doKitManagerChanged. That method locks the rebuild checkbox on whenever the kit manager reports
 * that scode must be rebuilt. The transfer manifests checkbox is created only for a manifest that
 * implements scheme "m". Callers read the choices through isRebuildScodeSelected and
 * isTransferManifestsSelected.
 */
package com.tridium.sedonaProvisioning.ui.tools;

import com.tridium.nsedona.kitmgr.KitManagerModel;
import com.tridium.nsedona.ui.kitmgr.BKitManager;

import javax.baja.sys.Action;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BCheckBox;
import javax.baja.ui.BWidget;
import javax.baja.ui.ToggleCommand;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.util.Lexicon;

import sedona.platform.PlatformManifest;

/**
 * BManageKitsWidget is the kit selector.
 *
 */
public class BManageKitsWidget 
  extends BEdgePane 
{
///////////////////////////////////////////////////////////////////////////    
//Action
//////////////////////////////////////////////////////////////////////////  

  public void kitManagerChanged() {  invoke(kitManagerChanged, null, null); }
  /**
   * Action slot fired by kitManagerChanged() and by the link set up in the constructor; the
   * framework routes each invocation to doKitManagerChanged.
   */
  public static final Action kitManagerChanged = newAction(0, null);


///////////////////////////////////////////////////////////////////////////    
//Constructor/Info
//////////////////////////////////////////////////////////////////////////  

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BManageKitsWidget.class);
  private static final Lexicon lex = Lexicon.make(BManageKitsWidget.class);

///////////////////////////////////////////////////////////////////////////    
//Constructor/Info
//////////////////////////////////////////////////////////////////////////  

  public BManageKitsWidget()
  {
    // Only the two-argument constructor builds a usable widget, because the kit model and the
    // manifest are needed to create the children.
    throw new UnsupportedOperationException("empty constructor not supported");
  }
  
  public BManageKitsWidget(KitManagerModel kitModel, PlatformManifest platManifest)
  {
    this.kitModel = kitModel;
    
    // The kit manager wraps the same model held in kitModel, so both fields see the same kit
    // selection.
    this.kitManager = new BKitManager(kitModel);
    setCenter(this.kitManager);
    
    BGridPane southPn = new BGridPane(1);
    southPn.setHalign(BHalign.left);
    southPn.setValign(BValign.top);
    
        //scode checkbox
    southPn.add("rebuild", rebuildScode = new BCheckBox(new RebuildScode(this)));
    
    // With a null manifest, or one without scheme "m", transferManifests stays null and
    // isTransferManifestsSelected reports false.
    if (platManifest != null && platManifest.implementsScheme("m"))
    {
      //transfer manifests
      southPn.add("transfer", transferManifests = new BCheckBox(new TransferManifests(this)));
    }
    
    setBottom(new BBorderPane(southPn, 5, 0, 0, 0));
    
    //link so can handle rebuild scode logic
    this.linkTo(kitManager, BKitManager.kitModelUpdated, kitManagerChanged);
    // Run once directly so the rebuild checkbox matches the initial kit selection before any
    // update event arrives.
    kitManagerChanged();
  }


///////////////////////////////////////////////////////////////////////////
// Methods
///////////////////////////////////////////////////////////////////////////

  public void doKitManagerChanged()
  {
    //Disable rebuild scode checkbox when scode rebuild is needed due to a kit selection change in Kit Manager.
    if (kitManager.isScodeRebuildNeeded())
    {
      // Disabling and selecting together stops the user from opting out of a rebuild the kit
      // change requires.
      rebuildScode.setEnabled(false);
      rebuildScode.setSelected(true);
    }
    else
    {
      // The box is only re-enabled, not cleared, so a box that was forced on stays checked until
      // the user unticks it.
      rebuildScode.setEnabled(true);
    }
  }
  
  public boolean isRebuildScodeSelected()  
  { 
    return rebuildScode.getSelected();
  }

  public boolean isTransferManifestsSelected()  
  { 
    // The null check covers widgets built without the transfer checkbox.
    if (transferManifests != null && transferManifests.getSelected())
      return true;
    return false;
  }
  
///////////////////////////////////////////////////////////////////////////    
//Attributes
//////////////////////////////////////////////////////////////////////////  

  protected final KitManagerModel kitModel;
  protected final BKitManager kitManager;
  
///////////////////////////////////////////////////////////////////////////
// cheat methods
///////////////////////////////////////////////////////////////////////////

  class RebuildScode extends ToggleCommand
  {
    public RebuildScode(BWidget widget)
    {
      super(widget, lex, "manage.rebuildScode");
    }
  }

  class TransferManifests extends ToggleCommand
  {
    public TransferManifests(BWidget widget)
    {
      super(widget, lex, "manage.transferManifests");
      // Manifest transfer starts checked, while the rebuild box starts unchecked unless
      // doKitManagerChanged forces it.
      setSelected(true);
    }
  }

  private BCheckBox rebuildScode;
  private BCheckBox transferManifests;
}
