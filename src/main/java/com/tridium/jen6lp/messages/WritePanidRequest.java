package com.tridium.jen6lp.messages;

/**
 * WritePanidRequest.  Sent to Jennic prop sheet to write the PAN id.
 */
public class WritePanidRequest
    extends ControlWriteRequest
{
    //
    // Constructors
    //
    public WritePanidRequest(int panid)
    {
        // PAN id goes out in big-endian order, as writeChannelPanid sends it.
        super(JS_PROP_PANID, new byte[] { (byte)((panid >> 8) & 0xff), (byte)(panid & 0xff) });
    }
}
