// Stand-in for sedonanet's Sedona device folder base class.
package com.tridium.sedonanet.driver;

import javax.baja.driver.BDeviceFolder;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BSedonaBaseDeviceFolder
  extends BDeviceFolder
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSedonaBaseDeviceFolder.class);
}
