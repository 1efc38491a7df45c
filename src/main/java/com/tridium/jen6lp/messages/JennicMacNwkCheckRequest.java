/*
 * Builds the request asking the coordinator to check a device by MAC address. encode yields the
 * JENSER_CONTROL_MAC_NWK_CHECK type followed by the device's extended address as two 32-bit words,
 * upper half first.
 */
package com.tridium.jen6lp.messages;

import com.tridium.jen6lp.BMac154DeviceAddress;
import com.tridium.jen6lp.util.JenserOutputStream;

import java.io.IOException;

public class JennicMacNwkCheckRequest
    extends JenserControlMsg
{
    //
    // Instance state
    //
    BMac154DeviceAddress addr;

    //
    // Member functions
    //
    protected void write(JenserOutputStream jos)
        throws IOException
    {
        super.write(jos);
        jos.writeUint32(addr.getExtAddrUpper());
        jos.writeUint32(addr.getExtAddrLower());
    }
    
    //
    // Constructors
    //
    public JennicMacNwkCheckRequest(BMac154DeviceAddress addr)
    {
        super(JENSER_CONTROL_MAC_NWK_CHECK);
        this.addr = addr;
    }
}
