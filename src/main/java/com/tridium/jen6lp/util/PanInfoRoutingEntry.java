/*
 * Decodes a routing entry, four node address bytes then four next-hop bytes, from a
 * JenserInputStream and formats both as hex.
 */
package com.tridium.jen6lp.util;

import javax.baja.util.TextUtil;

public class PanInfoRoutingEntry  
{
  public void decode(final JenserInputStream in) 
  {
    // The two reads must stay in this order to match the stream layout.
    in.read(nodeAddr, 0, nodeAddr.length);
    in.read(nextHopAddr, 0, nextHopAddr.length);
  }

  public String getHexNodeAddr() 
  {
    return TextUtil.bytesToHexString(nodeAddr);
  }

  public String getHexHopAddr() 
  {
    return TextUtil.bytesToHexString(nextHopAddr);
  }

  public String toString() 
  {
    final StringBuffer buf = new StringBuffer(64);
    buf.append(getHexNodeAddr());
    buf.append(" " );
    buf.append(getHexHopAddr());
    return buf.toString();   
  }

  byte[] nodeAddr = new byte[4];
  byte[] nextHopAddr = new byte[4];
}
