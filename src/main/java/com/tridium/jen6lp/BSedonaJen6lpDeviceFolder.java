/*
 * Groups Jen6lp devices, accepting the same parents as a device. When a device is added to the
 * folder while it is running, the network is told through deviceAdded. Its agent list leaves out
 * the generic Sedona device manager.
 */
package com.tridium.jen6lp;

import com.tridium.sedonanet.driver.BSedonaBaseDeviceFolder;

import javax.baja.agent.AgentList;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BSedonaJen6lpDeviceFolder
  extends BSedonaBaseDeviceFolder
{
  public BSedonaJen6lpDeviceFolder()
  {
  }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSedonaJen6lpDeviceFolder.class);


  public final BSedonaJen6lpAbstractNetwork getSedona6lpNetwork()
  {
    return (BSedonaJen6lpAbstractNetwork)getNetwork();
  }

  public void added(Property p, Context cx)
  {
    super.added(p, cx);
    // Devices added before the folder is running are not reported to the network here.
    if (!isRunning()) { return; }

    BValue v = get(p);
    if (v instanceof BSedonaJen6lpDevice)
    {
      getSedona6lpNetwork().deviceAdded((BSedonaJen6lpDevice)v);
    }
  }

  public boolean isParentLegal(BComponent newParent)
  {
    Type t = newParent.getType();
    return
      t.is(BSedonaJen6lpAbstractNetwork.TYPE) ||
      t.is(BSedonaJen6lpDeviceFolder.TYPE) ||
      t.getTypeName().equals("SedonaNetworkStub");
  }

  public AgentList getAgents(Context cx)
  {
    AgentList list = super.getAgents(cx);

    // Removed from the inherited list so this folder does not offer the generic Sedona device
    // manager view.
    list.remove("sedonanet:SedonaDeviceManager");

    return list;
  }
}
