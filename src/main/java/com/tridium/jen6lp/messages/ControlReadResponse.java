package com.tridium.jen6lp.messages;

import com.tridium.jen6lp.util.JenserInputStream;

import java.io.IOException;

/**
 * ControlReadResponse.  This is the Jennic responding to a read from the prop
 * sheet.
 */
public class ControlReadResponse
    extends JenserControlMsg
{
    //
    // Instance state
    //
    private int propertyId;
    private byte[] data;

    //
    //Factory
    //
    public static ControlReadResponse make(JenserInputStream jis)
        throws IOException
    {
        // The type byte was already consumed by decode, so this is the property id.
        int propertyId = jis.read();
        // the rest of the message is the raw property value
        byte[] data = new byte[jis.available()];
        // Whatever bytes remain form the value; an id-only reply gives an empty array.
        jis.read(data, 0, data.length);
        
        return new ControlReadResponse(propertyId, data);
    }
    
    //
    // Accessors
    //
    public int getPropertyId() { return propertyId; }
    public byte[] getData() { return data; }
    
    //
    // Constructors
    //
    public ControlReadResponse(int propertyId, byte[] data)
    {
        // The type is the read code with the response bit set (1 | 128 = 129), matching the decode
        // switch.
        super(JENSER_CONTROL_RESPONSE | JENSER_CONTROL_READ);
        this.propertyId = propertyId;
        this.data = data;
    }
}
