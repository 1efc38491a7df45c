// Stand-in for sedonanet's tuning policy map (a default policy plus dynamic ones).
package com.tridium.sedonanet.driver.point;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BSedonaTuningPolicyMap
  extends BComponent
{
  public static final Property defaultPolicy = newProperty(0, new BSedonaTuningPolicy(), null);

  public BSedonaTuningPolicy getDefaultPolicy() { return (BSedonaTuningPolicy)get(defaultPolicy); }

  public BSedonaTuningPolicyMap()
  {
  }

  public BSedonaTuningPolicyMap(BSedonaTuningPolicy p)
  {
    set(defaultPolicy, p, null);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSedonaTuningPolicyMap.class);
}
