// Stand-in for the wbSerialJennic module's workbench tool that reaches a Jennic coordinator on a serial port.
package com.tridium.wbSerialJennic;

import com.tridium.platJen6lp.BJen6lpPlatformService;
import com.tridium.platJen6lp.IWbJen6lpTool;
import com.tridium.platJen6lp.serial.BSerialJen6lpPlatformService;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BWbJenserTool
  extends BComponent
  implements IWbJen6lpTool
{
  /** The serial platform service of the workbench (one for all instances, as the tool is one). */
  public BJen6lpPlatformService getJen6lpPlatformService() { return service; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWbJenserTool.class);

  private static final BSerialJen6lpPlatformService service = new BSerialJen6lpPlatformService();
}
