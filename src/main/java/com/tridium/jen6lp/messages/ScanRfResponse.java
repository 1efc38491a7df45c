package com.tridium.jen6lp.messages;

import com.tridium.jen6lp.util.JenserInputStream;

import java.io.IOException;

/**
 *  Object that represents a JIP message response from Jennic
 *
 **/

public class ScanRfResponse extends JenserControlMsg
{

    private int channel;


    /**
     * Factory method to decode a response when read.
     *
     * @param is
     * @return
     * @throws java.io.IOException
     */
    public static ScanRfResponse make(JenserInputStream is) throws IOException
    {

        // Only a single byte is read from the response.
        int status = is.read();

        return new ScanRfResponse( status);
    }

    public int getChannel()
    {
        return channel;
    }

    public ScanRfResponse(int channel)
    {
        super(JENSER_CONTROL_RESPONSE | JENSER_CONTROL_RF_SCAN);

        this.channel = channel;
    }

}
