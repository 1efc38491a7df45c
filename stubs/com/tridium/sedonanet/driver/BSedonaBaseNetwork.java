// Stand-in for sedonanet's Sedona network base class.
package com.tridium.sedonanet.driver;

import com.tridium.sedonanet.driver.point.BSedonaTuningPolicy;
import com.tridium.sedonanet.driver.point.BSedonaTuningPolicyMap;

import java.util.ArrayList;
import java.util.List;

import javax.baja.driver.BDevice;
import javax.baja.driver.BDeviceNetwork;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BSedonaBaseNetwork
  extends BDeviceNetwork
{
  public static final Property tuningPolicies = newProperty(0, new BSedonaTuningPolicyMap(new BSedonaTuningPolicy()), null);
  public static final Property pollScheduler = newProperty(0, new BSedonaPollScheduler(), null);
  public static final Property commConfig = newProperty(0, new BSedonaCommConfig(), null);
  public static final Property linkDebug = newProperty(0, false, null);

  public BSedonaTuningPolicyMap getTuningPolicies() { return (BSedonaTuningPolicyMap)get(tuningPolicies); }
  public BComponent getPollScheduler() { return (BComponent)get(pollScheduler); }
  public BComponent getCommConfig() { return (BComponent)get(commConfig); }
  public boolean getLinkDebug() { return getBoolean(linkDebug); }
  public void setLinkDebug(boolean v) { setBoolean(linkDebug, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSedonaBaseNetwork.class);

  public abstract BSedonaLearnDeviceEntry[] getDiscoveredDevices() throws Exception;

  /** The network's Sedona devices, including those in folders. */
  public BSedonaBaseDevice[] getDeviceList()
  {
    BDevice[] d = getDevices();
    List list = new ArrayList();
    for (int i = 0; i < d.length; i++)
      if (d[i] instanceof BSedonaBaseDevice) list.add(d[i]);
    return (BSedonaBaseDevice[])list.toArray(new BSedonaBaseDevice[list.size()]);
  }

  /** The framework's calls come in here and go to _fw. */
  public Object fw(int fid, Object a0, Object a1, Object a2, Object a3)
  {
    return _fw(fid, a0, a1, a2, a3);
  }

  /** Framework hooks by function id; none are handled at this level. */
  public Object _fw(int fid, Object a0, Object a1, Object a2, Object a3)
  {
    return null;
  }
}
