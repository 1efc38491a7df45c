/*
 * Decides which pingable components the ping monitor may ping. A network is pinged whenever the
 * base monitor allows it, while a device is held back until its network reports steady state.
 */
package com.tridium.jen6lp;

import com.tridium.sedonanet.driver.BSedonaBaseNetwork;

import javax.baja.driver.ping.BIPingable;
import javax.baja.driver.ping.BPingMonitor;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BSedonaJen6lpPingMonitor
  extends BPingMonitor
{
//////////////////////////////////////////////////////////////////
// Type
//////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSedonaJen6lpPingMonitor.class);

//////////////////////////////////////////////////////////////////
// BIPingable callbacks
//////////////////////////////////////////////////////////////////

  @Override
  public boolean isPingEnabled(BIPingable c)
  {
    // The base monitor's rule applies first, so a component it refuses is never pinged here.
    if (!super.isPingEnabled(c)) return false;

    if (c instanceof BSedonaBaseNetwork) return true;

    //Don't ping mac layer until steady state is achieved
    BSedonaJen6lpDevice device = (BSedonaJen6lpDevice)c;
    // Any pingable that is not a network is cast to a Jen6lp device whose network must be an
    // abstract Jen6lp network.
    BSedonaJen6lpAbstractNetwork network = (BSedonaJen6lpAbstractNetwork)device.getNetwork();
    return network.atNetworkSteadyState();
  }
}
