/*
 * Holds one radio neighbor's link statistics as a component with read-only properties, built by
 * one of two make factories from either a PAN info neighbor record or a Jennic neighbor-entry
 * message. Both factories copy the same six values and clear the stale and unavailable flags, so a
 * freshly made entry reads as live. toString turns the two flags and the link values into the
 * one-line text shown for the entry.
 */
package com.tridium.jen6lp;

import com.tridium.jen6lp.messages.JennicNeighborEntryMsg;
import com.tridium.jen6lp.util.PanInfoNeighborEntry;

import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BSedonaJen6lpNeighborEntry
  extends BComponent
{

//////////////////////////////////////////////////////////////////
// Properties
//////////////////////////////////////////////////////////////////

  public boolean getIsSleepingEndDevice() { return getBoolean(isSleepingEndDevice); }
  public void setIsSleepingEndDevice(boolean v) { setBoolean(isSleepingEndDevice, v, null); }

  public int getLinkQuality() { return getInt(linkQuality); }
  public void setLinkQuality(int v) { setInt(linkQuality, v, null); }

  public int getPacketsLost() { return getInt(packetsLost); }
  public void setPacketsLost(int v) { setInt(packetsLost, v, null); }

  public int getPacketsSent() { return getInt(packetsSent); }
  public void setPacketsSent(int v) { setInt(packetsSent, v, null); }

  public int getPacketsRcvd() { return getInt(packetsRcvd); }
  public void setPacketsRcvd(int v) { setInt(packetsRcvd, v, null); }

  public BMac154DeviceAddress getMac154() { return (BMac154DeviceAddress)get(mac154); }
  public void setMac154(BMac154DeviceAddress v) { set(mac154, v, null); }

  public boolean getStale() { return getBoolean(stale); }
  public void setStale(boolean v) { setBoolean(stale, v, null); }

  public boolean getUnavailable() { return getBoolean(unavailable); }
  public void setUnavailable(boolean v) { setBoolean(unavailable, v, null); }

  /**
   * Only isSleepingEndDevice and mac154 lack the TRANSIENT flag; the counters, link quality and
   * status flags are transient.
   */
  public static final Property isSleepingEndDevice = newProperty(Flags.READONLY, false, null);
  public static final Property linkQuality = newProperty(Flags.READONLY | Flags.TRANSIENT, 0, null);
  public static final Property packetsLost = newProperty(Flags.READONLY | Flags.TRANSIENT, 0, null);
  public static final Property packetsSent = newProperty(Flags.READONLY | Flags.TRANSIENT, 0, null);
  public static final Property packetsRcvd = newProperty(Flags.READONLY | Flags.TRANSIENT, 0, null);
  public static final Property mac154 = newProperty(Flags.READONLY, BMac154DeviceAddress.DEFAULT, null);
  /**
   * Defaults to true, so an entry built with the plain constructor and never updated shows as
   * "stale" in toString.
   */
  public static final Property stale = newProperty(Flags.READONLY | Flags.TRANSIENT, true, null);
  /**
   * Hidden from view but checked before stale in toString, so it wins when both flags are set.
   */
  public static final Property unavailable = newProperty(Flags.READONLY | Flags.TRANSIENT | Flags.HIDDEN, false, null);

  //////////////////////////////////////////////////////////////////////////
// Type
//////////////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSedonaJen6lpNeighborEntry.class);



  /**
   * Copies the sleeping flag, link quality, the three packet counters and the MAC address from the
   * neighbor record.
   */
  public static BSedonaJen6lpNeighborEntry make(PanInfoNeighborEntry n)
  {
    BSedonaJen6lpNeighborEntry entry = new BSedonaJen6lpNeighborEntry();
    entry.setIsSleepingEndDevice(n.isSleepingED());
    entry.setLinkQuality(n.getLinkQuality());
    entry.setPacketsRcvd(n.getPacketsRcvd());
    entry.setPacketsLost(n.getPacketsLost());
    entry.setPacketsSent(n.getPacketsSent());
    entry.setMac154(n.getMacAddr());
    // Needed because stale defaults to true; without it a new entry would print "stale" instead of
    // its address and LQI.
    entry.setStale(false);
    entry.setUnavailable(false);
    return entry;
  }

  /**
   * Same steps as the other factory, with the values taken from the message getters instead.
   */
  public static BSedonaJen6lpNeighborEntry make(JennicNeighborEntryMsg n)
  {
    BSedonaJen6lpNeighborEntry entry = new BSedonaJen6lpNeighborEntry();
    entry.setIsSleepingEndDevice(n.isSleepingED());
    entry.setLinkQuality(n.getU8LinkQuality());
    entry.setPacketsRcvd(n.getU16PktsRcvd());
    entry.setPacketsLost(n.getU16PktsLost());
    entry.setPacketsSent(n.getU16PktsSent());
    entry.setMac154(n.getSAddr());
    entry.setStale(false);
    entry.setUnavailable(false);
    return entry;
  }

  /**
   * Unavailable is checked first, then stale; with both flags false an entry whose link quality is
   * 200 prints its MAC text followed by " LQI 200".
   */
  public String toString(Context cx)
  {
    if (getUnavailable()) return "unavailable - end device";
    if (getStale()) return "stale";
    else return getMac154() + " LQI " + getLinkQuality();
  }
}
