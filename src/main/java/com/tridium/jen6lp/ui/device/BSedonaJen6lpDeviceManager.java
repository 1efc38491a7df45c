/*
 * Sets up the Workbench manager view for devices on a 6LP network. The constructor builds a fixed
 * column array, and the nested model hands that array out as its columns. A Jen6lp-specific
 * controller is supplied for commands such as discovery and matching. get6lpNetwork casts the
 * generic network so that the controller can reach discovery jobs, the device list and the address
 * map.
 */
package com.tridium.jen6lp.ui.device;

import com.tridium.jen6lp.BSedonaJen6lpAbstractNetwork;
import com.tridium.jen6lp.BSedonaJen6lpDevice;
import com.tridium.sedonanet.ui.device.BSedonaBaseDeviceManager;

import javax.baja.driver.ui.device.BDeviceManager;
import javax.baja.driver.ui.device.DeviceExtsColumn;
import javax.baja.driver.ui.device.DeviceModel;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.mgr.MgrColumn;
import javax.baja.workbench.mgr.MgrController;
import javax.baja.workbench.mgr.MgrModel;

/**
 * BSedonaJen6lpDeviceManager is the manager-view of the 6LP network.
 *
 */
public class BSedonaJen6lpDeviceManager extends BSedonaBaseDeviceManager
{
  // ------------------------------------------------------------------------
  // Type
  // ------------------------------------------------------------------------

  public Type getType() { return TYPE; }

  // ------------------------------------------------------------------------
  // Constructors
  // ------------------------------------------------------------------------

  public BSedonaJen6lpDeviceManager()
  {
    // Columns must exist before the model asks for them, because makeColumns returns the array
    // built here.
    init();
  }

  // ------------------------------------------------------------------------
  // BSedonaJen6lpDeviceManager
  // ------------------------------------------------------------------------

  public BSedonaJen6lpAbstractNetwork get6lpNetwork() { return (BSedonaJen6lpAbstractNetwork)getNetwork(); }

  // ------------------------------------------------------------------------
  // Overriding methods
  // ------------------------------------------------------------------------

  protected MgrModel makeModel() { return new Model(this); }

  /**
   * The controller receives this manager so it can call get6lpNetwork both when discovering and
   * when matching devices.
   */
  protected MgrController makeController() { return new SedonaJen6lpDeviceController(this); }

  // ------------------------------------------------------------------------
  // Private methods
  // ------------------------------------------------------------------------

  private void init()
  {
    // The column is built from a new BSedonaJen6lpDevice instance, not from a device already in
    // the network.
    colDeviceExts = new DeviceExtsColumn(new BSedonaJen6lpDevice());
    // The order here is the display order; the other columns are inherited fields, and only the
    // device extensions column is specific to this manager.
    cols = new MgrColumn[]
    {
      colName,
      colType,
      colDeviceExts,
      colAddress,
      colStatus,
      colEnabled,
      colHealth,
      colFaultCause,
      colCredentials,
      colApp
    };
  }

//////////////////////////////////////////////////////////////////////////
// Model
//////////////////////////////////////////////////////////////////////////

  class Model extends DeviceModel
  {
    //////////////////////////////////////////////////////////////////////////
    // constructor
    //////////////////////////////////////////////////////////////////////////

    Model(BDeviceManager manager)
    {
      super(manager);
    }

    //////////////////////////////////////////////////////////////////////////
    // MgrModel overloads
    //////////////////////////////////////////////////////////////////////////

    /**
     * Define columns.
     */
    protected MgrColumn[] makeColumns() { return cols; }
  }

  //////////////////////////////////////////////////////////////////////////
  // Attributes
  //////////////////////////////////////////////////////////////////////////

  public static final Type TYPE = Sys.loadType(BSedonaJen6lpDeviceManager.class);

  MgrColumn colDeviceExts;
  /**
   * Shared by the manager and its Model; it stays null until init runs in the constructor.
   */
  MgrColumn[] cols;
}
