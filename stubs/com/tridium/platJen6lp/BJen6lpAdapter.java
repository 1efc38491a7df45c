// Stand-in for the platJen6lp module's link to a Jennic coordinator (control and unsolicited messages).
package com.tridium.platJen6lp;

import java.io.IOException;

import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** An open port to a JennicCoordinator stand-in. */
public class BJen6lpAdapter
  extends BObject
{
  public BJen6lpAdapter(JennicCoordinator coord)
  {
    this.coord = coord;
    coord.open();
  }

  /** Sends a control message; returns the reply (byte 0 = request | 0x80) or null. Timeout 0: no reply awaited. */
  public byte[] sendRcvControlMsg(byte[] msg, int timeoutMs)
    throws IOException
  {
    if (closed) throw new IOException("adapter closed");
    return coord.request(msg, timeoutMs != 0);
  }

  /** Blocks until the next unsolicited coordinator message; an interrupt ends the wait with an empty message. */
  public byte[] receiveUnsCtrlMsg()
    throws Exception
  {
    return coord.receive();
  }

  /** One "mac=ipv4" line per entry; the coordinator keeps the last table. */
  public void updateIpv4ToMac154Table(String table)
  {
    coord.setIpv4Table(table);
  }

  public boolean getForceCoordRestartOnInit()
    throws IOException
  {
    return coord.getForceRestart();
  }

  public I6lpSocket createSocket()
    throws IOException
  {
    return createSocket(0);
  }

  public I6lpSocket createSocket(int timeout)
    throws IOException
  {
    if (closed) throw new IOException("adapter closed");
    return coord.socket(timeout);
  }

  public void close()
    throws Exception
  {
    if (!closed) coord.close();
    closed = true;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BJen6lpAdapter.class);

  private final JennicCoordinator coord;
  private volatile boolean closed;
}
