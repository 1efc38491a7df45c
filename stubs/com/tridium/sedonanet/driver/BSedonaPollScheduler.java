// Stand-in for the Sedona network's poll scheduler (what the bog migration copies).
package com.tridium.sedonanet.driver;

import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BSedonaPollScheduler
  extends BComponent
{
  public static final Property pollEnabled = newProperty(0, true, null);
  public static final Property rate = newProperty(0, BRelTime.make(5000L), null);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSedonaPollScheduler.class);
}
