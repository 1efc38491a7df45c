/*
 * Decodes one neighbor entry from a JenserInputStream and exposes its link statistics and node
 * address. decode must run before the getters mean anything.
 */
package com.tridium.jen6lp.util;

import com.tridium.jen6lp.BMac154DeviceAddress;

import javax.baja.util.TextUtil;

public class PanInfoNeighborEntry
{
  private boolean isSleepingED;

  public void decode(final JenserInputStream in)
  {
    // Stream order is the flag byte, link quality, then 16 bit lost, sent and received counts,
    // then four address bytes.
    isSleepingED = in.readUint8() != 0;

    linkQuality = in.readUint8();
    packetsLost = in.readUint16();
    packetsSent = in.readUint16();
    packetsRcvd = in.readUint16();
    
    // If fewer than four bytes remain, read fills only what it can and leaves the rest of nodeAddr
    // unchanged.
    in.read(nodeAddr, 0, nodeAddr.length);
  }

  public String getHexAddr() 
  {
    return TextUtil.bytesToHexString(nodeAddr);
  }

  public String toString() 
  {
    final StringBuffer buf = new StringBuffer(64);
    buf.append(getHexAddr());
    buf.append(" LQI ").append(linkQuality);
    // Printed as sent/received/lost, not in the lost/sent/received order decode reads them.
    buf.append(" tx/rx/lost ").append(getPacketsSent());
    buf.append("/").append(packetsRcvd);
    buf.append("/").append(getPacketsLost());
    return buf.toString();
  }

  public int     getPacketsLost() { return packetsLost; }  
  public int     getPacketsSent() { return packetsSent; }
  public int     getPacketsRcvd() { return packetsRcvd; }
  public int   getLinkQuality() { return linkQuality;}
  /**
   * Makes a new address on each call by putting the fixed four-byte prefix before the four stored
   * node bytes.
   */
  public BMac154DeviceAddress getMacAddr() { return  BMac154DeviceAddress.make(JENNIC_MAC_OUI, nodeAddr); }
  public boolean isSleepingED() { return isSleepingED; }

  int linkQuality;

  private int packetsSent;
  int packetsRcvd;
  private int packetsLost;

  //the last 4 octets of the mac address 
  byte[] nodeAddr = new byte[4];
  //the first 4 octets of the mac address: the Jennic Organizationally Unique Identifier ...
  //00-15-8D, then 0
  byte[] JENNIC_MAC_OUI = { 0x00, 0x15, (byte)0x8D, 0x00 };
}
