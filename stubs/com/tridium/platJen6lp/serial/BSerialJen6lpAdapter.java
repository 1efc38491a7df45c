// Stand-in for the platJen6lp module's serial-port coordinator adapter.
package com.tridium.platJen6lp.serial;

import com.tridium.platJen6lp.BJen6lpAdapter;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** The transport (the coordinator stand-in) comes with the coordinator work. */
public abstract class BSerialJen6lpAdapter
  extends BJen6lpAdapter
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSerialJen6lpAdapter.class);
}
