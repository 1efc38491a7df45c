package com.tridium.jen6lp.messages;

import com.tridium.jen6lp.BMac154DeviceAddress;
import com.tridium.jen6lp.util.JenserInputStream;

/**
 * JennicRoutingEntryMsg
 * 
 * One routing table entry.  If there are more routes, there will be more
 * than one packet sent with these, but they are numbered in the packet
 * so we can keep track.
 */
public class JennicRoutingEntryMsg
    extends JenserUnsCtrlMsg
{
    //
    // Instance state
    //
    int u16EntryNum;
    int u16TotalEntries;
    BMac154DeviceAddress sDestAddr;
    BMac154DeviceAddress sNextHopAddr;

    //
    // Member functions
    //
    public static JenserUnsCtrlMsg make(int type, JenserInputStream jis)
    {
        JennicRoutingEntryMsg tmp = new JennicRoutingEntryMsg(type);
        
        // The entry number is zero-based and 16-bit, unlike the 8-bit count used for neighbors.
        tmp.u16EntryNum = jis.readUint16();
        tmp.u16TotalEntries = jis.readUint16();
        // Each address arrives low word first; make takes the high word first.
        int lowMac = jis.readUint32();
        int highMac = jis.readUint32();
        tmp.sDestAddr = BMac154DeviceAddress.make(highMac, lowMac);
        lowMac = jis.readUint32();
        highMac = jis.readUint32();
        tmp.sNextHopAddr = BMac154DeviceAddress.make(highMac, lowMac);
        
        return tmp;
    }
    
    //
    // Accessors
    //
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        // Shown one-based to match the "[n/total]" short form.
        sb.append("  Entry Num  \t").append(u16EntryNum+1).append('\n');
        sb.append("  Tot Entries\t").append(u16TotalEntries).append('\n');
        sb.append("  Dest Addr  \t").append(sDestAddr.toString()).append('\n');
        sb.append("  Next Hop   \t").append(sNextHopAddr.toString()).append('\n');
        return sb.toString();
    }
    
    //
    // Accessors
    //
    public String toShortString()
    {
        StringBuffer sb = new StringBuffer();
        
        sb.append("Routing Table Entry [" + (u16EntryNum+1) + '/' + u16TotalEntries + "] ");
        sb.append(sDestAddr.toString()).append(" next hop ").append(sNextHopAddr.toString());
        return sb.toString();
    }

    
    //
    // Constructors
    //
    JennicRoutingEntryMsg(int decodedType)
    {
        super(decodedType);
    }

}
