package com.tridium.jen6lp.messages;

import com.tridium.jen6lp.BMac154DeviceAddress;
import com.tridium.jen6lp.util.JenserInputStream;

/**
 * JennicNeighborEntryMsg
 * 
 * One neighbor table entry.  If there are more neighbors, there will be more
 * than one packet sent with these, but they are numbered in the packet
 * so we can keep track.
 */
public class JennicNeighborEntryMsg
    extends JenserUnsCtrlMsg
{
    //
    // Instance state
    //
    int u8EntryNum;
    int u8TotalEntries;
    BMac154DeviceAddress sAddr;
    boolean bSleepingED;
    int u8LinkQuality;
    int u16PktsLost;
    int u16PktsSent;
    int u16PktsRcvd;

    //
    // Member functions
    //
    public static JenserUnsCtrlMsg make(int type, JenserInputStream jis)
    {
        JennicNeighborEntryMsg tmp = new JennicNeighborEntryMsg(type);
        
        // The entry number is zero-based; the display code adds 1.
        tmp.u8EntryNum = jis.readUint8();
        tmp.u8TotalEntries = jis.readUint8();
        // These two padding bytes keep the MAC on a 32-bit boundary and must be consumed.
        jis.readUint8();  //we do this for 32 bit alignment.  doesn't need to be set
        jis.readUint8();  //also for 32 bit alignment... it's here just so we don't forget it
        // The low word comes before the high word on the wire, so the order is swapped for make.
        int lowMac = jis.readUint32();
        int highMac = jis.readUint32();
        tmp.sAddr = BMac154DeviceAddress.make(highMac, lowMac);
        // The field order must match the sender's packed layout byte for byte.
        tmp.bSleepingED = jis.readBool();
        tmp.u8LinkQuality = jis.readUint8();
        tmp.u16PktsLost = jis.readUint16();
        tmp.u16PktsSent = jis.readUint16();
        tmp.u16PktsRcvd = jis.readUint16();
        
        return tmp;
    }
    
    public final boolean isSleepingED() { return bSleepingED; } 
    public final BMac154DeviceAddress getSAddr() { return sAddr; }
    public final int getU16PktsLost() { return u16PktsLost; }
    public final int getU16PktsSent() { return u16PktsSent; }
    public final int getU16PktsRcvd() { return u16PktsRcvd; }
    public final int getU8LinkQuality() { return u8LinkQuality; }
    public final int getU8EntryNum() { return u8EntryNum; }
    public final int getU8TotalEntries() { return u8TotalEntries; }
    
    //
    // Accessors
    //
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        // Shown one-based, so entry 0 of 3 prints as 1.
        sb.append("  Entry Num  \t").append(u8EntryNum+1).append('\n');
        sb.append("  Tot Entries\t").append(u8TotalEntries).append('\n');
        sb.append("  Addr       \t").append(sAddr.toString()).append('\n');
        sb.append("  Sleeping ED\t").append(bSleepingED ? "true" : "false").
                    append('\n');
        sb.append("  LQI        \t").append(u8LinkQuality).append('\n');
        sb.append("  Pkts Lost  \t").append(u16PktsLost).append('\n');
        sb.append("  Pkts Sent  \t").append(u16PktsSent).append('\n');
        sb.append("  Pkts Rcvd  \t").append(u16PktsRcvd).append('\n');
        return sb.toString();
    }
    
    //
    // Accessors
    //
    public String toShortString()
    {
        StringBuffer sb = new StringBuffer();
        
        // For example, entry 0 of 3 shows as "[1/3]".
        sb.append("Neighbor Entry [" + (u8EntryNum+1) + '/' + u8TotalEntries + "] ");
        sb.append(sAddr.toString()).append(" LQI ").append(u8LinkQuality);
        sb.append(" tx/rx/lost ").append(u16PktsSent).append("/");
        sb.append(u16PktsRcvd).append("/").append(u16PktsLost);
        return sb.toString();
    }

    //
    // Constructors
    //
    JennicNeighborEntryMsg(int decodedType)
    {
        super(decodedType);
    }

}
