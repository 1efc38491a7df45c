// Stand-in for the workbench Jennic tool that gives the platform service outside a station.
package com.tridium.platJen6lp;

public interface IWbJen6lpTool
{
  public BJen6lpPlatformService getJen6lpPlatformService();
}
