// Stand-in for the platJen6lp module's serial platform service.
package com.tridium.platJen6lp.serial;

import com.tridium.platJen6lp.BJen6lpAdapter;
import com.tridium.platJen6lp.BJen6lpPlatformService;
import com.tridium.platJen6lp.JennicCoordinator;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BSerialJen6lpPlatformService
  extends BJen6lpPlatformService
{
  /** Opens the named serial port (e.g. "COM3") to that name's JennicCoordinator stand-in. */
  public BJen6lpAdapter open(String portName)
    throws Exception
  {
    return new BSerialJen6lpAdapter(JennicCoordinator.get(portName));
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSerialJen6lpPlatformService.class);
}
