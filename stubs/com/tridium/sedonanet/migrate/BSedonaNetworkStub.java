// Stand-in for sedonanet's placeholder of an old Sedona network in a bog being migrated.
package com.tridium.sedonanet.migrate;

import com.tridium.sedonanet.driver.point.BSedonaTuningPolicy;
import com.tridium.sedonanet.driver.point.BSedonaTuningPolicyMap;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BSedonaNetworkStub
  extends BComponent
{
  public static final Property tuningPolicies = newProperty(0, new BSedonaTuningPolicyMap(new BSedonaTuningPolicy()), null);
  public static final Property pollScheduler = newProperty(0, new BComponent(), null);
  public static final Property commConfig = newProperty(0, new BComponent(), null);
  public static final Property linkDebug = newProperty(0, false, null);

  public BSedonaTuningPolicyMap getTuningPolicies() { return (BSedonaTuningPolicyMap)get(tuningPolicies); }
  public BComponent getPollScheduler() { return (BComponent)get(pollScheduler); }
  public BComponent getCommConfig() { return (BComponent)get(commConfig); }
  public boolean getLinkDebug() { return getBoolean(linkDebug); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSedonaNetworkStub.class);
}
