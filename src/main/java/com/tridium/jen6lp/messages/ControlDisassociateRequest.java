/*
 * Builds the request that asks the Jennic coordinator to disassociate one device: the base write
 * emits the JENSER_CONTROL_DISASSOCIATE type, then the address follows as a MAC address struct.
 */
package com.tridium.jen6lp.messages;

import com.tridium.jen6lp.util.JenserOutputStream;
import com.tridium.jen6lp.util.Mac154Address;

import java.io.IOException;

/**
 * Sent to Jennic to disassociate the specified address.
 *
 */
public class ControlDisassociateRequest
    extends JenserControlMsg
{
    //
    // Instance state
    //
    Mac154Address addr;

    //
    // Member functions
    //
    
    protected void write(JenserOutputStream jos)
        throws IOException
    {
        // The type must be written first so that it leads the message.
        super.write(jos);
        addr.encodeToMacAddrStruct(jos);
    }
    
    //
    // Constructors
    //
    public ControlDisassociateRequest(Mac154Address addr)
    {
        super(JENSER_CONTROL_DISASSOCIATE);
        this.addr = addr;
    }
}
