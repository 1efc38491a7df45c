/*
 * Reply to the MAC network check request. JenserControlMsg.decode selects it on type 140 (128 |
 * 12); make reads a single byte, and isOk reports the outcome.
 */
package com.tridium.jen6lp.messages;

import com.tridium.jen6lp.util.JenserInputStream;

import java.io.IOException;

public class JennicMacNwkCheckResponse
    extends JenserControlMsg
{
    //
    // Instance state
    //
    private boolean ok;

    //
    //Factory
    //
    public static JennicMacNwkCheckResponse make(JenserInputStream jis)
        throws IOException
    {
        // Any nonzero byte counts as success; only 0 yields false.
        boolean result = jis.read() != 0;
        
        return new JennicMacNwkCheckResponse(result);
    }
    
    //
    // Accessors
    //
    public boolean isOk() { return ok; }
    
    //
    // Constructors
    //
    public JennicMacNwkCheckResponse(boolean ok)
    {
        super(JENSER_CONTROL_RESPONSE | JENSER_CONTROL_MAC_NWK_CHECK);
        this.ok = ok;
    }
}
