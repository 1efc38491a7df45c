/*
 * Base type for control messages exchanged with the Jennic coordinator, plus the shared numeric
 * codes for commands, unsolicited reports and properties. Outgoing requests call encode, which
 * runs the write chain: this class writes the type, and subclasses append their payload after
 * calling super.write. Incoming bytes go through decode, which reads the type byte and hands the
 * rest of the stream to the matching response factory.
 */
package com.tridium.jen6lp.messages;

import com.tridium.jen6lp.util.JenserInputStream;
import com.tridium.jen6lp.util.JenserOutputStream;

import java.io.IOException;

/**
 * Class for Jenser control messages.
 */
public class JenserControlMsg
{
    //
    // Class state
    //
    public static final int JENSER_CONTROL_READ            =  1;
    public static final int JENSER_CONTROL_WRITE           =  2;
    public static final int JENSER_CONTROL_ENABLE_STACK    =  3;
    public static final int JENSER_CONTROL_RESTART_COORD   =  4;
    public static final int JENSER_CONTROL_DISASSOCIATE    =  5;
    public static final int JENSER_CONTROL_RF_SCAN         =  6;
    public static final int JENSER_CONTROL_BOOTLDR_MODE    =  9;
    public static final int JENSER_CONTROL_ENABLE_MSTP    =   10;
    public static final int JENSER_CONTROL_MAC_NWK_CHECK   = 12;

    /**
     * Set as the high bit on a command code to mark its reply; for example, 128 |
     * JENSER_CONTROL_READ gives 129.
     */
    public static final int JENSER_CONTROL_RESPONSE        = 128;

    /**
     * Compared in isFatalError against the first byte masked to the range 0..255.
     */
    public static final int JENSER_FATAL_ERROR            =  255;

    /**
     * Unsolicited report types; 10 and 12 coincide with control codes above, and decode in this
     * class handles none of them.
     */
    public static final int JENSER_UNS_CTRL_NODE_JOINED = 7;
    public static final int JENSER_UNS_CTRL_NODE_LEFT   = 8;
    public static final int JENSER_UNS_CTRL_NBR_NODE_INFO   = 10;
    public static final int JENSER_UNS_CTRL_RTG_NODE_INFO   = 11;
    public static final int JENSER_UNS_CTRL_NODE_JOINED_2   = 12;
    public static final int JENSER_UNS_CTRL_NODE_LEFT_2     = 13;
    public static final int JENSER_UNS_CTRL_NWK_STATS    = 14;
    public static final int JENSER_UNS_CTRL_PANID_ERROR    = 15;
    public static final int JENSER_UNS_CTRL_COORD_MAC    = 16;
    public static final int JENSER_UNS_CTRL_JIP_ERROR    = 17;

    /**
     * Property ids, carried after the type in read and write requests.
     */
    public static final int JS_PROP_RF_CHANNEL             = 1;
    public static final int JS_PROP_PANID                  = 2;
    public static final int JS_PROP_DEVTABLE               = 3;
    public static final int JS_PROP_DIAG_LEVEL             = 4;
    public static final int JS_PROP_BEACON_PAYLOAD         = 5;
    public static final int JS_PROP_VERSION                = 6;
    public static final int JS_PROP_DEVTABLE_INFO          = 7;
    public static final int JS_PROP_DEVTABLE_LEFT          = 8;
    public static final int JS_PROP_MSTP_ADDRESS             = 9;
    public static final int JS_PROP_MSTP_BAUD_RATE          = 10;
    public static final int JS_PROP_MSTP_MAX_MASTER        = 11;
    public static final int JS_PROP_MSTP_MAX_INFO          = 12;
    public static final int JS_PROP_RADIO_POWER            = 13;
    public static final int JS_PROP_COORD_MAC_ADDR         = 14;
    public static final int JS_PROP_COORD_NWK_STATS        = 15;
    public static final int JS_PROP_COORD_MEM_DUMP         = 16;
    public static final int JS_PROP_COORD_TIMEOUT_SEC      = 17;
    public static final int JS_PROP_ALLOW_SLEEPING_CHILDREN= 18;
    
    //
    // Instance state
    //
    int type;
    
    //
    // Member functions
    //
    
    public static boolean isResponseMsg(byte[] b)
    {
        // Tests only the 0x80 bit of the first byte, so the array must hold at least one byte.
        return (b[0] & JENSER_CONTROL_RESPONSE) != 0;
    }

    public static boolean isFatalError(byte[] b)
    {
        if ((b == null) || (b.length == 0)) { return true; }  //assume error if nothing
        // Masking turns the signed byte -1 into 255 so that it can match JENSER_FATAL_ERROR.
        return (b[0] & 0xff) == JENSER_FATAL_ERROR;
    }
    
    // hex string left-padded with zeros to 8 digits
    static String createHexStrZ(int b)
    {
        String s = Integer.toHexString(b);
        
        // For example, 0x1a2b gives "1a2b", which is padded with four zeros to "00001a2b";
        // negative values already have eight digits and get no padding.
        for(int i = 0, n = 8 - s.length(); i < n; i++)
            s = "0" + s;
        
        return s;
    }
    
    
    //
    // Factories
    //
    public static JenserControlMsg decode(byte[] msg)
        throws IOException
    {
        JenserInputStream jis = new JenserInputStream(msg);
        // The first byte selects the subclass, and the stream is left at the payload for the
        // factory.
        int type = jis.read();
        
        switch (type) {
            // Only these three reply types are decoded here.
            case JENSER_CONTROL_RESPONSE | JENSER_CONTROL_READ:
                return ControlReadResponse.make(jis);
            case JENSER_CONTROL_RESPONSE | JENSER_CONTROL_RF_SCAN:
                return ScanRfResponse.make(jis);
            case JENSER_CONTROL_RESPONSE | JENSER_CONTROL_MAC_NWK_CHECK:
                return JennicMacNwkCheckResponse.make(jis);
            // Requests, unsolicited codes and unknown responses all end here with an exception.
            default:
                throw new IllegalStateException("Unsupported control msg type rcvd " + type);
        }
    }
    
    //
    // Member functions
    //
    public byte[] encode()
        throws IOException
    {
        JenserOutputStream jos = new JenserOutputStream();
        // Subclass overrides of write run here, each adding its payload after the type.
        write(jos);
        return jos.toByteArray();
    }
    
    protected void write(JenserOutputStream jos) 
        throws IOException
    {
        // Writes the type first; subclasses must call this before writing their own fields so that
        // the type leads the message.
        jos.write(type);
    }

    
    //
    // Constructors
    //
    /** @param type - probably one of the JENSER_CONTROL_* constants.*/
    public JenserControlMsg(int type)
    {
        this.type = type;
    }
    
}
