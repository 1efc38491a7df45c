// Stand-in for the platJen6lp module's serial-port coordinator adapter.
package com.tridium.platJen6lp.serial;

import com.tridium.platJen6lp.BJen6lpAdapter;
import com.tridium.platJen6lp.JennicCoordinator;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BSerialJen6lpAdapter
  extends BJen6lpAdapter
{
  public BSerialJen6lpAdapter(JennicCoordinator coord)
  {
    super(coord);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSerialJen6lpAdapter.class);
}
