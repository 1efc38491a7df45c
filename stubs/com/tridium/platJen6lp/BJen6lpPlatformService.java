// Stand-in for the platJen6lp module's station service that opens coordinator adapters.
package com.tridium.platJen6lp;

import javax.baja.sys.BComponent;
import javax.baja.sys.BIService;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BJen6lpPlatformService
  extends BComponent
  implements BIService
{
  /** Opens the named adapter, e.g. "jenser1": a port to that name's JennicCoordinator stand-in. */
  public BJen6lpAdapter open(String adapterName)
    throws Exception
  {
    return new BJen6lpAdapter(JennicCoordinator.get(adapterName));
  }

  public Type[] getServiceTypes()
  {
    return new Type[] { getType() };
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BJen6lpPlatformService.class);
}
