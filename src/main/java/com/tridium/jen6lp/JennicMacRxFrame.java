/*
 * Decodes a received MAC frame from raw bytes into its source address, link quality, security
 * flag, ACL entry and payload. The layout is a 16-bit address mode, then LQI, security, ACL entry
 * and payload length bytes, then two reserved bytes, then the source address, then the payload.
 * The two-argument constructor sets link quality and ACL entry to -1 for frames not built by
 * decode.
 */
package com.tridium.jen6lp;

import com.tridium.jen6lp.util.JenserInputStream;
import com.tridium.jen6lp.util.Mac154Address;

public class JennicMacRxFrame
{
  public static final byte MAC154_SHORT_ADDRESS = 0x02;
  public static final byte MAC154_EXT_ADDRESS = 0x03;

  ///////////////////////////////////////////////////////////////////////////
  // Decoding
  ///////////////////////////////////////////////////////////////////////////

  public static JennicMacRxFrame decode(byte b[])
  {
    JenserInputStream is = new JenserInputStream(b);

    int srcAddrMode = is.readUint16();
    int lqi = is.read();
    int retAclFail = is.read();
    // Any nonzero value in this byte counts as security used.
    boolean securityUsed = (retAclFail != 0x00);
    int aclEntry = is.read();
    int payloadLen = is.read();
    is.read(); // reserved
    is.read(); // reserved

    Mac154Address srcAddress = null;
    // Only mode 0x02 is read as a short address; 0x03 and any other value go to the extended
    // reader.
    if (srcAddrMode == MAC154_SHORT_ADDRESS)
    {
      srcAddress = readShortAddr(is);
    }
    else
    {
      srcAddress = readExtAddr(is);
    }

    //Payload
    byte payload[] = new byte[payloadLen];
    is.read(payload, 0, payloadLen);

    return new JennicMacRxFrame(srcAddress, lqi, securityUsed, aclEntry, payload);
  }

  private static final Mac154Address readShortAddr(JenserInputStream is)
  {
    int srcPan = is.readUint16();
    int shortAddr = is.readUint16();
    // The PAN is read before the short address, but make takes the short address first.
    return Mac154Address.make(shortAddr, srcPan);
  }

  private static final Mac154Address readExtAddr(JenserInputStream is)
  {
    int extAddrLower = is.readUint32();
    int extAddrUpper = is.readUint32();
    int panid = is.readUint16();
    // The extended address is read as two 32-bit halves (lower, then upper) followed by the PAN id,
    // and passed as (panid, upper, lower).
    return Mac154Address.make(panid, extAddrUpper, extAddrLower);
  }


  ///////////////////////////////////////////////////////////////////////////
  // Fields
  ///////////////////////////////////////////////////////////////////////////

  public Mac154Address getSrcAddr() { return srcAddr; }
  public int getLinkQuality() { return linkQuality; }
  public boolean getSecurityUsed() { return securityUsed; }
  public int getAclEntry() { return aclEntry; }
  public byte[] getData() { return data; }

  public JennicMacRxFrame(Mac154Address srcAddr, byte[] data)
  {
    // -1 marks link quality and ACL entry as unknown.
    this(srcAddr, -1, false, -1, data);
  }

  public JennicMacRxFrame(Mac154Address srcAddr, int linkQuality, boolean securityUsed, int aclEntry, byte data[])
  {
    this.srcAddr = srcAddr;
    this.linkQuality = linkQuality;
    this.securityUsed = securityUsed;
    this.aclEntry = aclEntry;
    this.data = data;
  }

  private Mac154Address srcAddr;
  private int linkQuality;
  private boolean securityUsed;
  private int aclEntry;
  private byte data[];
}
