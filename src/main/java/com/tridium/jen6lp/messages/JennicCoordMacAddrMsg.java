/*
 * Decodes the unsolicited report in which the coordinator announces its own MAC address. make
 * copies the next 8 bytes of the stream into a buffer and turns them into a BMac154DeviceAddress,
 * which both string forms and getMac154Address expose.
 */
package com.tridium.jen6lp.messages;

import com.tridium.jen6lp.BMac154DeviceAddress;
import com.tridium.jen6lp.util.JenserInputStream;

public class JennicCoordMacAddrMsg
    extends JenserUnsCtrlMsg
{
    //
    // Instance state
    //
    BMac154DeviceAddress coordAddr;

    //
    // Factory
    //
    public static JenserUnsCtrlMsg make(int type, JenserInputStream jis)
    {
        JennicCoordMacAddrMsg tmp = new JennicCoordMacAddrMsg(type);
        
        // Eight bytes is the length of a 64-bit IEEE 802.15.4 extended address.
        byte[] buf = new byte[8];
        jis.read(buf, 0, buf.length);
        tmp.coordAddr = BMac154DeviceAddress.make(buf);
        
        return tmp;
    }

    //
    // Accessors
    //
    public String toString() { return coordAddr.toString(); }
    public String toShortString() { return toString(); }

    /**
     * Accessor.
     *
     */
    public BMac154DeviceAddress getMac154Address()
    {
        return coordAddr;
    }
    
    //
    // Constructors
    //
    JennicCoordMacAddrMsg(int decodedType)
    {
        super(decodedType);
    }

}
