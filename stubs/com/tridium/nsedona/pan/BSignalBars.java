// Stand-in for the pan module's signal strength enum (zero to four bars).
package com.tridium.nsedona.pan;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BSignalBars
  extends BFrozenEnum
{
  public static final BSignalBars zeroBars = new BSignalBars(0);
  public static final BSignalBars oneBar = new BSignalBars(1);
  public static final BSignalBars twoBars = new BSignalBars(2);
  public static final BSignalBars threeBars = new BSignalBars(3);
  public static final BSignalBars fourBars = new BSignalBars(4);

  private BSignalBars(int ordinal)
  {
    super(ordinal);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSignalBars.class);
}
