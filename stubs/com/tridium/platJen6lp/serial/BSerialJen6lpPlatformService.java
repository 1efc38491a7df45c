// Stand-in for the platJen6lp module's serial platform service.
package com.tridium.platJen6lp.serial;

import com.tridium.platJen6lp.BJen6lpPlatformService;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BSerialJen6lpPlatformService
  extends BJen6lpPlatformService
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSerialJen6lpPlatformService.class);
}
