package com.tridium.jen6lp.messages;

import com.tridium.jen6lp.util.JenserInputStream;

import java.io.IOException;

/**
 * Base of every unsolicited control message; the leading type byte read by decode selects the
 * subclass, and each subclass keeps that byte through this type.
 */
public class JenserUnsCtrlMsg
{
    int type;

    public int getType() {return type;}

    /**
     * Create a hex string from the passed in int zero padded
     * on the left to 8 totals characters.
     *
     * @param val
     * @return
     */
    static String createHexStrZ(int val)
    {
        // Integer.toHexString gives unsigned lowercase hex with no leading zeros, so a negative
        // value is already 8 characters and gets no padding.
        String retval = Integer.toHexString(val);

        // Pads up to 8 characters, e.g. 0x1a5 becomes "000001a5"; callers slice the result at
        // fixed offsets 0-4 and 4-8, so it must always be exactly 8 long.
        for (int i=8-retval.length(); i>0; i--)
        {
            retval = "0"+retval;
        }
        return retval;
    }
    /**
     * Decode the byte array holding an unsolicited management message and
     * return the decoded object.
     *
     * @param data byte array received in an app tunnel message
     * @return
     * @throws java.io.IOException
     */
    public static JenserUnsCtrlMsg decode(byte[] data) throws IOException
    {
        // The first byte is the message type; each make call reads the rest of the payload from
        // the same stream, so the stream must stay positioned just after that byte.
        JenserInputStream msgStream = new JenserInputStream(data);
        int type = msgStream.read();

        switch (type)
        {
            // Types 7 and 8 carry the upper MAC word first; types 12 and 13 carry the lower word
            // first, so they take the default order.
            case JenserControlMsg.JENSER_UNS_CTRL_NODE_JOINED:
            case JenserControlMsg.JENSER_UNS_CTRL_NODE_LEFT:
                return PanNodeMsg.make(type, msgStream, true);
            case JenserControlMsg.JENSER_UNS_CTRL_NODE_JOINED_2:
            case JenserControlMsg.JENSER_UNS_CTRL_NODE_LEFT_2:
                return PanNodeMsg.make(type, msgStream);
            case JenserControlMsg.JENSER_UNS_CTRL_NBR_NODE_INFO:
                return JennicNeighborEntryMsg.make(type, msgStream);
            case JenserControlMsg.JENSER_UNS_CTRL_RTG_NODE_INFO:
                return JennicRoutingEntryMsg.make(type, msgStream);

            case JenserControlMsg.JENSER_UNS_CTRL_COORD_MAC:
                return JennicCoordMacAddrMsg.make(type, msgStream);

            case JenserControlMsg.JENSER_UNS_CTRL_PANID_ERROR:
                return JennicCoordPanidErrorMsg.make(type, msgStream);
            case JenserControlMsg.JENSER_UNS_CTRL_JIP_ERROR:
                return JipErrorMsg.make(type, msgStream);
            case JenserControlMsg.JENSER_UNS_CTRL_NWK_STATS:
                return JennicCoordNwkStatsMsg.make(type, msgStream);
        }
        // Reached only when no case matched, so every new message type needs a case above or
        // decoding it throws.
        throw new IllegalStateException("Unsupported unsol. control msg type rcvd "+type);
    }

    /**
     * Base class only
     * @param type
     */
    public JenserUnsCtrlMsg(int type)
    {
        this.type = type;
    }

}
