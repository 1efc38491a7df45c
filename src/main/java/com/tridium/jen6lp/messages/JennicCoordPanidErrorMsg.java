package com.tridium.jen6lp.messages;

import com.tridium.jen6lp.util.JenserInputStream;

/* 
 * SECURITY
 * If this is a requirement for an END USER to see, we will have to revisit this
 *
 */
public class JennicCoordPanidErrorMsg extends JenserUnsCtrlMsg
{
    //
    // Instance state
    //
    int badPanId;

    //
    // Member functions
    //
    public static JenserUnsCtrlMsg make(int type, JenserInputStream jis)
    {
        JennicCoordPanidErrorMsg tmp = new JennicCoordPanidErrorMsg(type);
        
        // The rejected PAN ID comes as a 16-bit value.
        tmp.badPanId = jis.readUint16();
        
        // This goes straight to stdout as well as being returned.
        System.out.println(tmp.toString());
        return tmp;
    }
    
    //
    // Accessors
    //
    public String toString()
    {
        // For example, a PAN ID of 4660 prints as "0x1234".
        return "Could not start network: PAN ID " + hexString(badPanId) + " failed";
    }
    
    //
    public String toShortString()
    {
        return toString();
    }
    
    //
    //private helper functions
    //
    private final String hexString(int val)
    {
        // The hex has no leading zero padding.
        return "0x" + Integer.toHexString(val);
    }

    
    //
    // Constructors
    //
    JennicCoordPanidErrorMsg(int decodedType)
    {
        super(decodedType);
    }

}
