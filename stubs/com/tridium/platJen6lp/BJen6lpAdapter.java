// Stand-in for the platJen6lp module's link to a Jennic coordinator (control and unsolicited messages).
package com.tridium.platJen6lp;

import java.io.IOException;

import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BJen6lpAdapter
  extends BObject
{
  /** Sends a control message; returns the reply (byte 0 = request | 0x80) or null. Timeout 0: no reply awaited. */
  public abstract byte[] sendRcvControlMsg(byte[] msg, int timeoutMs)
    throws IOException;

  /** Blocks until the next unsolicited coordinator message. */
  public abstract byte[] receiveUnsCtrlMsg()
    throws Exception;

  /** One "mac=ipv4" line per entry. */
  public abstract void updateIpv4ToMac154Table(String table);

  public abstract boolean getForceCoordRestartOnInit()
    throws IOException;

  public abstract I6lpSocket createSocket()
    throws IOException;

  public abstract I6lpSocket createSocket(int timeout)
    throws IOException;

  public abstract void close()
    throws Exception;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BJen6lpAdapter.class);
}
