/*
 * Decodes the coordinator's unsolicited network statistics report and formats it as text. make
 * first reads eight 32-bit counters. When enough bytes remain, it then reads a block of radio, MAC
 * and JenNet diagnostics and logs the full toString dump to the sedona.jen6lp.stats log. Reports
 * without that block leave the diagnostic fields at zero. The constructor stamps creationTime, so
 * each dump shows when the report was decoded rather than when it was sent.
 */
package com.tridium.jen6lp.messages;

import com.tridium.jen6lp.util.JenserInputStream;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.baja.log.Log;

/**
 * JennicCoordNwkStatsMsg.  Network statistics reported by the coordinator.
 * THIS MESSAGE IS SECURITY RELEVANT!  DON'T DISPLAY THESE VALUES TO
 * UNTRUSTED ENTITIES!  (That is why toShortString() doesn't show them)
 */
public class JennicCoordNwkStatsMsg
    extends JenserUnsCtrlMsg
{
    //
    // Class state
    //
    final static Log log = Log.getLog("sedona.jen6lp.stats");
    /**
     * Shared by all instances; it formats the time of decoding to the millisecond, for example
     * 14:03:27.512.
     */
    final static SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss.SSS");
    
    //
    // Instance state
    //
    int nwkSendErrorCount;
    int nwkRecvErrorCount;
    int serialSentCount;
    int serialRecdCount;
    int serialSendErrorCount;
    int serialRecvErrorCount;
    int gwSendMaxBuf;
    int gwRecvMaxBuf;
    
    //security sensitive diag info:
    int u32RxControlReg;
    int u32TxControlReg;
    int u32BbandState;
    int u32IntrEnabled;
    int u32IntrTriggered;
    int u32MacState;
    int u8MacFreeBufs;
    int u8MacIndQBufs;
    int u8MacDirQBufs;
    int u8MacEDQBufs;
    int u8MacFrameInProg;
    int u8MacPollInProg;
    int u8MacDecryptInProg;
    int u32JenNetState;
    int u16JipBufsTx;
    int u16JipBufsRdyTx;
    int u16JipBufsRx;
    int u16JipFreeBufs;
    int u8LinkLayerBuf;
    
    /**
     * Filled in by the constructor, never read from the stream.
     */
    String creationTime;

    
    //
    //Factory
    //
    public static JenserUnsCtrlMsg make(int type, JenserInputStream jis)
    {
        // The constructor runs before any field is read, so creationTime marks the start of
        // decoding.
        JennicCoordNwkStatsMsg tmp = new JennicCoordNwkStatsMsg(type);
        
        // The eight counters always come first, 32 bytes in this fixed order; reordering these
        // reads would shift every field after them.
        tmp.nwkSendErrorCount = jis.readUint32();
        tmp.nwkRecvErrorCount = jis.readUint32();
        tmp.serialSentCount = jis.readUint32();
        tmp.serialRecdCount = jis.readUint32();
        tmp.serialSendErrorCount = jis.readUint32();
        tmp.serialRecvErrorCount = jis.readUint32();
        tmp.gwSendMaxBuf = jis.readUint32();
        tmp.gwRecvMaxBuf = jis.readUint32();

        // The block below consumes 45 bytes: six 4-byte values, seven 1-byte values, one padding
        // byte, one 4-byte value, four 2-byte values and one 1-byte value. It is entered only when
        // more than 45 bytes remain after the counters; otherwise all of those fields stay 0.
        if (jis.available() > 45) { //the older one didn't have the diag info...
            
            tmp.u32RxControlReg = jis.readUint32();
            tmp.u32TxControlReg = jis.readUint32();
            tmp.u32BbandState = jis.readUint32();
            tmp.u32IntrEnabled = jis.readUint32();
            tmp.u32IntrTriggered = jis.readUint32();
            tmp.u32MacState = jis.readUint32();
            tmp.u8MacFreeBufs = jis.readUint8();
            tmp.u8MacIndQBufs = jis.readUint8();
            tmp.u8MacDirQBufs = jis.readUint8();
            tmp.u8MacEDQBufs = jis.readUint8();
            tmp.u8MacFrameInProg = jis.readUint8();
            tmp.u8MacPollInProg = jis.readUint8();
            tmp.u8MacDecryptInProg = jis.readUint8();
            // Skipping this byte keeps the following 32-bit JenNet state aligned with the sender's
            // layout; dropping the read would shift every later field by one byte.
            jis.readUint8(); // Dummy read for 32-bit alignment.
            tmp.u32JenNetState = jis.readUint32();
            tmp.u16JipBufsTx = jis.readUint16();
            tmp.u16JipBufsRdyTx = jis.readUint16();
            tmp.u16JipBufsRx = jis.readUint16();
            tmp.u16JipFreeBufs = jis.readUint16();
            tmp.u8LinkLayerBuf = jis.readUint8();
            
            // Only reports that carried the diagnostic block are logged; shorter reports are
            // returned without a log entry.
            log.message(tmp.toString());
        }
        
        return tmp;
    }

    //
    // Accessors
    //
    public String toString()
    {
        // Prints every field, including the diagnostic registers, whether or not the report
        // carried them; for a short report those lines show 0 or 0x0.
        StringBuffer sb = new StringBuffer();
        sb.append("\nNWK STATS timestamp " + creationTime).append('\n');
        
        sb.append("\nCoord errors :\n");
        sb.append("   Nwk send errs: ").append(nwkSendErrorCount).append('\n');
        sb.append("   Nwk recv errs: ").append(nwkRecvErrorCount).append('\n');
        sb.append("   Ser send errs: ").append(serialSendErrorCount).append('\n');
        sb.append("   Ser recv errs: ").append(serialRecvErrorCount).append('\n');
        sb.append("Serial successes:\n");
        sb.append("   Sent: ").append(serialSentCount).append('\n');
        sb.append("   Recd: ").append(serialRecdCount).append('\n');
        sb.append("Max GW bufsize sent: ").append(gwSendMaxBuf).append('\n');
        sb.append("               recd: ").append(gwRecvMaxBuf).append('\n');
        
        sb.append("\nJIP diagnostics:\n");
        
        // Register, state-machine and in-progress fields are shown in hex, buffer counts in
        // decimal.
        sb.append("  Hardware RX control register      =   ").
            append(hexString(u32RxControlReg)).append('\n');
                
        sb.append("  Hardware TX control register      =   ").
            append(hexString(u32TxControlReg)).append('\n');

        sb.append("  Baseband State machine            =   ").
            append(hexString(u32BbandState)).append('\n');
            
        sb.append("  Interrupt enables                 =   ").
            append(hexString(u32IntrEnabled)).append('\n');
        
        sb.append("  Interrupts asserted               =   ").
            append(hexString(u32IntrTriggered)).append('\n');
        
        sb.append("  MAC State                         =   ").
            append(hexString(u32MacState)).append('\n');
        
        sb.append("  Free buffers                      =   ").
            append(u8MacFreeBufs).append('\n');
        
        sb.append("  Buffers on indirect Tx queue      =   ").
            append(u8MacIndQBufs).append('\n');
        
        sb.append("  Buffers on direct Tx queue        =   ").
            append(u8MacDirQBufs).append('\n');
        
        sb.append("  Buffers on end device queue       =   ").
            append(u8MacEDQBufs).append('\n');
        
        sb.append("  Frame in progress                 =   ").
            append(hexString(u8MacFrameInProg)).append('\n');
        
        sb.append("  Poll in progress                  =   ").
            append(hexString(u8MacPollInProg)).append('\n');
        
        sb.append("  Security decryption in progress   =   ").
            append(hexString(u8MacDecryptInProg)).append('\n');
        
        sb.append("  JenNet State                      =   ").
            append(hexString(u32JenNetState)).append('\n');
        
        sb.append("  JIP Buffers with TX packets       =   ").
            append(u16JipBufsTx).append('\n');
        
        sb.append("  JIP Buffers with ready TX packets =   ").
            append(u16JipBufsRdyTx).append('\n');
        
        sb.append("  JIP Buffers with RX packets       =   ").
            append(u16JipBufsRx).append('\n');
        
        sb.append("  JIP Free buffers                  =   ").
            append(u16JipFreeBufs).append('\n');
        
        sb.append("  JIP Buffers in link layer         =   ").
            append(u8LinkLayerBuf).append('\n');
        
        return sb.toString();
    }
    
    /*
     * SECURITY
     * DON'T DISPLAY THIS TO AN UNTRUSTED ENTITY!
     */
    public String toShortString()
    {
        return "TODO: Implement toShortString()";
    }
    
    //
    //private helper functions
    //
    private final String hexString(int val)
    {
        // Integer.toHexString gives unsigned digits without padding, so 10 becomes 0xa and -1
        // becomes 0xffffffff.
        return "0x" + Integer.toHexString(val);
    }
    
    //
    // Constructors
    //
    JennicCoordNwkStatsMsg(int decodedType)
    {
        super(decodedType);
        creationTime = format.format(new Date());
    }
}
