// Stand-in for the Sedona network's communication settings (what the bog migration copies).
package com.tridium.sedonanet.driver;

import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BSedonaCommConfig
  extends BComponent
{
  public static final Property responseTimeout = newProperty(0, BRelTime.make(5000L), null);
  public static final Property retryCount = newProperty(0, 2, null);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSedonaCommConfig.class);
}
