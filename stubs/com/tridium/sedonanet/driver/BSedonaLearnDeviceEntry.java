// Stand-in for sedonanet's discovered-device entry (one row of the learn table).
package com.tridium.sedonanet.driver;

import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BSedonaLearnDeviceEntry
  extends BComponent
{
  public static final Property address = newProperty(0, BSedonaAddress.DEFAULT, null);

  public BSedonaAddress getAddress() { return (BSedonaAddress)get(address); }

  public BSedonaLearnDeviceEntry()
  {
  }

  public BSedonaLearnDeviceEntry(BSedonaAddress a)
  {
    set(address, a, null);
  }

  /** The address, as the learn table shows the entry. */
  public String toString(Context cx) { return getAddress().getIp(); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSedonaLearnDeviceEntry.class);
}
