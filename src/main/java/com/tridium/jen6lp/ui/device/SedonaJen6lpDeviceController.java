/*
 * Adds two behaviors to the base Sedona device controller for a 6LP network. Discovery runs the
 * base discovery, then submits a network discovery job and attaches its ord to the learn pane so
 * its results show there. The match edit runs the base commit first. It then copies a MAC address
 * from the network's address map into every network device that shares a matched row's address.
 */
package com.tridium.jen6lp.ui.device;

import com.tridium.jen6lp.BIpv4Mac154Entry;
import com.tridium.jen6lp.BSedonaJen6lpAbstractNetwork;
import com.tridium.jen6lp.BSedonaJen6lpDevice;
import com.tridium.sedonanet.ui.device.SedonaBaseDeviceController;

import javax.baja.naming.BOrd;
import javax.baja.sys.Context;
import javax.baja.ui.CommandArtifact;
import javax.baja.workbench.mgr.MgrEdit;
import javax.baja.workbench.mgr.MgrEditRow;

/**
 * DeviceController.
 *
 */
public class SedonaJen6lpDeviceController extends SedonaBaseDeviceController
{
  // -------------------------------------------------------------------------
  // Construction
  // -------------------------------------------------------------------------

  public SedonaJen6lpDeviceController(BSedonaJen6lpDeviceManager sedonaJen6lpMgr)
  {
    super(sedonaJen6lpMgr);
    // Kept with its concrete type so get6lpNetwork can be reached without a cast.
    deviceMgr = sedonaJen6lpMgr;
  }

  // -------------------------------------------------------------------------
  // DeviceController Overrides
  // -------------------------------------------------------------------------

  protected boolean isDiscoverySupported()
  {
    return true;
  }

  public CommandArtifact doDiscover(Context cx) throws Exception
  {
    CommandArtifact artifact = null;
    try
    {
      artifact = super.doDiscover(cx);
      // The job is submitted only after the base discovery returned without throwing, so a failing
      // base step starts no job.
      BOrd discoveryJobOrd = deviceMgr.get6lpNetwork().submitDeviceDiscoveryJob();
      // A null or default ord means no job was started, and the learn pane is left untouched.
      if (discoveryJobOrd != null && !discoveryJobOrd.equals(BOrd.DEFAULT))
      {
        getManager().getLearn().setJob(discoveryJobOrd);
      }
    }catch (Exception e)
    {
      // A failure is printed and passed on to the caller, so the user is told.
      e.printStackTrace();
      throw e;
    }
    return artifact;

  }

  /**
   * Make the appropriate edit based on the specified command label.
   */
  public MgrEdit makeEdit(String label)
  {
    // A null label goes straight to the base controller, which also keeps the equals call below
    // from throwing.
    if (label == null) return super.makeEdit(label);
    if (label.equals(match.getLabel()))
      return new MgrEdit(getManager(), label)
      {
        public final CommandArtifact commit()
          throws Exception
        {
          // The base commit runs first, and its result is returned unchanged after the MAC copy.
          CommandArtifact result = super.commit();

          // copy the 802.15.4 MAC address from the address map to devices with a matching address
          MgrEditRow[] rows = getRows();
          for(int i = 0; i < rows.length; i++)
          {
            BSedonaJen6lpDevice sedonaDev = (BSedonaJen6lpDevice)rows[i].getTarget();
            if(sedonaDev!= null)
            {
              BSedonaJen6lpAbstractNetwork net = ((BSedonaJen6lpDeviceManager)getManager()).get6lpNetwork();
              BSedonaJen6lpDevice[] devices = net.get6lpDeviceList();
              for(int x = 0; x < devices.length; x++)
              {
                // Every network device whose address equals the row's gets the MAC, including the
                // row's own device if it is listed; for example, two devices sharing one address
                // both receive it.
                if(devices[x].getAddress().equals(sedonaDev.getAddress()))
                {
                  BIpv4Mac154Entry ipv4Entry = net.getAddressMap().getEntryByIpv4(sedonaDev.getAddress().getIp());
                  // With no address map entry for that IPv4 address, the device's MAC is left as
                  // it was.
                  if(ipv4Entry != null)
                  {
                    devices[x].setMacAddress(ipv4Entry.getMac154());
                  }
                }
              }
            }
          }

          return result;
        }
      };
    return super.makeEdit(label);
  }

  // -------------------------------------------------------------------------
  // Attributes
  // -------------------------------------------------------------------------

  BSedonaJen6lpDeviceManager deviceMgr;
}
