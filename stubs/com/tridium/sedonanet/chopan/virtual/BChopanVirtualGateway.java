// Stand-in for sedonanet's chopan virtual gateway of a device.
package com.tridium.sedonanet.chopan.virtual;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BChopanVirtualGateway
  extends BComponent
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BChopanVirtualGateway.class);
}
