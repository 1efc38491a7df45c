/*
 * Builds and encodes an outgoing MAC frame: a 16-bit address mode, a TX options byte, a payload
 * length byte, the destination address, then the payload. The no-argument constructor leaves the
 * destination, options and data null, so they must be set before encode. A short address is
 * written as short address then PAN; an extended one as lower half, upper half, then PAN.
 */
package com.tridium.jen6lp;

import com.tridium.jen6lp.util.JenserOutputStream;
import com.tridium.jen6lp.util.Mac154Address;

import java.io.IOException;

public class JennicMacTxFrame
{
  public static final byte MAC154_SHORT_ADDRESS = 0x02;
  public static final byte MAC154_EXT_ADDRESS = 0x03;

  public Mac154Address getDestAddr() { return destAddr; }
  public void setDestAddr(Mac154Address destAddr) { this.destAddr = destAddr; }

  public BJennicTxOptions getTxOptions() { return txOptions; }
  public void setTxOptions(BJennicTxOptions txOptions) { this.txOptions = txOptions; }

  public byte[] getData() { return data; }
  public void setData(byte[] data) { this.data = data; }

  private Mac154Address destAddr;
  private BJennicTxOptions txOptions;
  private byte data[];

////////////////////////////////////////////////////////////////
// Construction
////////////////////////////////////////////////////////////////

  public JennicMacTxFrame()
  {
  }

  public JennicMacTxFrame(Mac154Address destAddr, BJennicTxOptions txOptions, byte data[])
  {
    this.destAddr = destAddr;
    this.txOptions = txOptions;
    this.data = data;
  }

////////////////////////////////////////////////////////////////
// Encode
////////////////////////////////////////////////////////////////

  public byte[] encode()
    throws IOException
  {
    JenserOutputStream os = new JenserOutputStream();


    //Address mode
    if (destAddr.isShortAddr())
      os.writeUint16(MAC154_SHORT_ADDRESS);
    else
      os.writeUint16(MAC154_EXT_ADDRESS);

    // TX Options
    os.write(txOptions.getBits());

    // Payload length
    os.write(data.length);

    // Addressing: PANID and Short Addr or Ext address
    if (destAddr.isShortAddr())
    {
      // Short address goes before the PAN here, the reverse of the order the receive decoder
      // reads.
      os.writeUint16(destAddr.getShortAddr());
      os.writeUint16(destAddr.getPanid());
    }
    else
    {
      // Lower 32-bit half first, then upper, then the PAN.
      os.writeUint32(destAddr.getExtAddrLower());
      os.writeUint32(destAddr.getExtAddrUpper());
      os.writeUint16(destAddr.getPanid());
    }

    // Payload
    os.write(data);

    return os.toByteArray();
  }
}
