// Stand-in for sedonanet's point tuning policy.
package com.tridium.sedonanet.driver.point;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BSedonaTuningPolicy
  extends BComponent
{
  public static final Property useChopan = newProperty(0, false, null);

  /** A policy that reaches devices over chopan. */
  public static BSedonaTuningPolicy makeChopan()
  {
    BSedonaTuningPolicy p = new BSedonaTuningPolicy();
    p.setBoolean(useChopan, true, null);
    return p;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSedonaTuningPolicy.class);
}
