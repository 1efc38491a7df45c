/*
 * Holds an IEEE 802.15.4 address as a PAN id plus either a short device address or an extended one
 * split into two 32 bit halves, with -1 in the unused fields marking which form is held. Each
 * factory feeds the one private constructor, and the BMac154DeviceAddress overload picks the short
 * or extended factory from that address's own form. toString, isShortAddr and
 * encodeToMacAddrStruct all branch on whether shortAddr is -1. getDeviceAddress converts back to a
 * BMac154DeviceAddress once and caches it.
 */
package com.tridium.jen6lp.util;

import com.tridium.jen6lp.BMac154DeviceAddress;

import java.io.IOException;

import javax.baja.sys.Context;
import javax.baja.util.TextUtil;

/**
 * A IEEE 802.15.4 network address ... the combination of a
 * <ol>
 * <li>PAN Id (two bytes)</li>
 * <li>Device address</li>
 * </ol>
 * The device address can be either 2 byte short address or 8 byte extended address.
 */

public final class Mac154Address
{

  ///////////////////////////////////////////////////////////////////////////
  //
  //  Factories
  //
  ///////////////////////////////////////////////////////////////////////////

  public static final Mac154Address make(final int panid, final int shortAddr) {
    // Short form: both extended halves are set to -1, and only panid and shortAddr are used
    // afterwards.
    return new Mac154Address(panid, shortAddr, -1, -1);
  }

  /**
   * Extended form: shortAddr is set to -1, which is what makes isShortAddr return false.
   */
  public static final Mac154Address make(final int panid, final int nodeAddrUpper, final int nodeAddrLower) {
    return new Mac154Address(panid, -1, nodeAddrUpper, nodeAddrLower);
  }
  public static final Mac154Address make(final int panid, final BMac154DeviceAddress nodeAddr) {
    // The device address decides the form, and its short address or its two extended halves are
    // copied into the new object.
    if (nodeAddr.isShortAddr()) {
      return Mac154Address.make(panid, nodeAddr.getShortAddr());
    }
    return Mac154Address.make(panid, nodeAddr.getExtAddrUpper(), nodeAddr.getExtAddrLower());
  }

  ///////////////////////////////////////////////////////////////////////////
  //
  //  Attribute access
  //
  ///////////////////////////////////////////////////////////////////////////
  public final String toString(final Context context)
  {
    // Short form prints two hex fields joined by ':', the PAN id then the short address; the
    // extended form prints three fields, PAN id, upper half, lower half.
    if (shortAddr != -1)
      return TextUtil.intToHexString(panid) + ':' + TextUtil.intToHexString(shortAddr);

    return TextUtil.intToHexString(panid) + ':' + TextUtil.intToHexString(extUpper) + ':' + TextUtil.intToHexString(extLower);
  }

  public final boolean isShortAddr() { return shortAddr != -1; }

  public final int getPanid() { return panid; }

  public final int getShortAddr() { return shortAddr; }

  public final int getExtAddrUpper() { return extUpper; }
  public final int getExtAddrLower() { return extLower; }

  /**
   * Built on the first call and reused on later calls; no locking is used around the null check.
   */
  public final BMac154DeviceAddress getDeviceAddress() {
    if (deviceAddress == null) {
      deviceAddress = BMac154DeviceAddress.make(this);
    }
    return deviceAddress;
  }

////////////////////////////////////////////////////////////////
// Support
////////////////////////////////////////////////////////////////

  /**
   * Encode the mac address as a Sedona macAddr struct.
   *
   * @param out JenserOutputStream used to encode the mac struct.
   * @exception IOException if an I/O error occurs
   */
  public final void encodeToMacAddrStruct(final JenserOutputStream out) throws IOException
  {
    // Extended form writes type 3, the PAN id as 16 bits, then the lower half before the upper
    // half, the reverse of the toString order.
    if (shortAddr == -1) {
      // extended address type
      out.write(3);
      out.writeUint16(panid);
      out.writeUint32(extLower);
      out.writeUint32(extUpper);
    }
    else {
      // short address type
      out.write(2);
      // Short form writes type 2, then the PAN id and short address as 16 bit values each.
      out.writeUint16(panid);
      out.writeUint16(shortAddr);
    }
  }
  ///////////////////////////////////////////////////////////////////////////
  //
  //  Constructor
  //
  ///////////////////////////////////////////////////////////////////////////

  private Mac154Address(final int panid, final int shortAddr, final int addrUpper, final int addrLower)
  {
    this.panid = panid;
    this.extUpper = addrUpper;
    this.extLower = addrLower;
    this.shortAddr = shortAddr;
  }

  ///////////////////////////////////////////////////////////////////////////
  //
  //  Attributes
  //
  ///////////////////////////////////////////////////////////////////////////
  private int panid;
  private int extUpper;
  private int extLower;
  /**
   * -1 here marks the extended form; in the short form extUpper and extLower hold -1 instead.
   */
  private int shortAddr;
  /**
   * Cache for getDeviceAddress; null until its first call.
   */
  private BMac154DeviceAddress deviceAddress;
}
