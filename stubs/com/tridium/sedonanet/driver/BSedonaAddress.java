// Stand-in for sedonanet's device address value (the device's IPv4 text).
package com.tridium.sedonanet.driver;

import com.tridium.util.IPAddressUtil;

import java.io.IOException;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BSedonaAddress
  extends BSimple
{
  public static final BSedonaAddress DEFAULT = new BSedonaAddress("");

  public BSedonaAddress(String ip)
  {
    this.ip = ip == null ? "" : ip.trim();
  }

  public String getIp() { return ip; }

  public boolean isValid() { return IPAddressUtil.isIpv4Address(ip); }

  public String encodeToString()
    throws IOException
  {
    return ip;
  }

  public BObject decodeFromString(String s)
    throws IOException
  {
    return new BSedonaAddress(s);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSedonaAddress.class);

  private final String ip;
}
