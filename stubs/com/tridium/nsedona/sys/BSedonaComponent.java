// Stand-in for the host's proxy of a Sedona device component.
package com.tridium.nsedona.sys;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

import sedona.Slot;

public class BSedonaComponent
  extends BComponent
{
  /** The Sedona slot behind a host-side slot. */
  public Slot sslot(javax.baja.sys.Slot hostSlot)
  {
    throw new UnsupportedOperationException("not yet");
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSedonaComponent.class);
}
