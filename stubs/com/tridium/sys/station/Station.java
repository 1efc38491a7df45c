// Stand-in for the host's station: holds the running station's component space.
package com.tridium.sys.station;

import javax.baja.space.BComponentSpace;

public class Station
{
  public static BComponentSpace space;
}
