// Stand-in for the pan module's PAN graph link (link quality and packet counts).
package com.tridium.nsedona.pan;

import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BPanLink
  extends BObject
{
  public BPanLink(int linkQuality, int packetsSent, int packetsLost)
  {
    this.linkQuality = linkQuality;
    this.packetsSent = packetsSent;
    this.packetsLost = packetsLost;
  }

  public int getLinkQuality() { return linkQuality; }

  public String toString(Context cx)
  {
    return "lqi=" + linkQuality + " sent=" + packetsSent + " lost=" + packetsLost;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPanLink.class);

  private final int linkQuality;
  private final int packetsSent;
  private final int packetsLost;
}
