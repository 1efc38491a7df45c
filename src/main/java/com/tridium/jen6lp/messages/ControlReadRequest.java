package com.tridium.jen6lp.messages;

import com.tridium.jen6lp.util.JenserOutputStream;

import java.io.IOException;

/**
 * ControlReadRequest.  Sent to Jennic prop sheet to read a property.
 */
public class ControlReadRequest
    extends JenserControlMsg
{
    //
    // Instance state
    //
    int propertyId;
    
    //
    // Member functions
    //
    protected void write(JenserOutputStream jos)
        throws IOException
    {
        // Type byte first, then the property id as a single byte.
        super.write(jos);
        jos.write(propertyId);
    }
    
    //
    // Constructors
    //
    public ControlReadRequest(int propertyId)
    {
        // The property id should be one of the JS_PROP_* constants.
        super(JENSER_CONTROL_READ);
        this.propertyId = propertyId;
    }
}
