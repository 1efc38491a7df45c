// Stand-in for sedonanet's station-side chopan server.
package com.tridium.sedonanet.chopan;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BChopanServer
  extends BComponent
{
  public static final Property enabled = newProperty(0, false, null);

  public BChopanServer()
  {
  }

  public BChopanServer(boolean enabled)
  {
    setBoolean(BChopanServer.enabled, enabled, null);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BChopanServer.class);
}
