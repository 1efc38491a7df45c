package com.tridium.jen6lp.messages;

import com.tridium.jen6lp.util.JenserOutputStream;

import java.io.IOException;

/**
 * ControlWriteRequest.  Sent to Jennic prop sheet to write a property.
 */
public class ControlWriteRequest
    extends JenserControlMsg
{
    //
    // Instance state
    //
    int propertyId;
    byte[] data;
    
    //
    // Member functions
    //
    protected void write(JenserOutputStream jos)
        throws IOException
    {
        //super write writes type, then propertyId follows it
        super.write(jos);
        // The property id is written as one byte after the type byte.
        jos.write(propertyId);
        //only write if we have data
        if (data != null) {
            // With null data the message carries only the type and property id.
            jos.write(data);
        }
    }
    
    //
    // Factories
    //
    public static ControlWriteRequest makeByte(int propertyId, int val)
    {
        byte[] data = new byte[1];
        // Only the low 8 bits are kept, so 0x1FF is sent as 0xFF.
        data[0] = (byte)(val & 0xff);
        return new ControlWriteRequest(propertyId, data);
    }
    
    // value is written big-endian
    public static ControlWriteRequest makeInt32(int propertyId, int val)
    {
        byte[] data = new byte[4];
        // Most significant byte first, so 0x01020304 gives bytes 01 02 03 04.
        data[0] = (byte)((val >> 24) & 0xff);
        data[1] = (byte)((val >> 16) & 0xff);
        data[2] = (byte)((val >> 8) & 0xff);
        data[3] = (byte)(val & 0xff);
        return new ControlWriteRequest(propertyId, data);
    }
    
    //
    // Constructors
    //
    public ControlWriteRequest(int propertyId, byte[] data)
    {
        super(JENSER_CONTROL_WRITE);   
        this.propertyId = propertyId;
        this.data = data;
    }
}
