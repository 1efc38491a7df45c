package com.tridium.jen6lp.messages;

import com.tridium.jen6lp.BMac154DeviceAddress;
import com.tridium.jen6lp.util.JenserInputStream;

import javax.baja.log.Log;

/**
 * Handle a respone message from the coord with the mac address of a
 * connected pan node.
 *
 */

public class PanNodeMsg extends JenserUnsCtrlMsg
{
    /**
     * Shares the "sedona.6lp" log with JipErrorMsg.
     */
    static final Log log = Log.getLog("sedona.6lp");
    
    private BMac154DeviceAddress mac154;

    /**
     * Return the mac 154 device address our message contained.
     *
     * @return
     */
    public BMac154DeviceAddress getMac154() {return mac154;}
    
    public static JenserUnsCtrlMsg make(int type, JenserInputStream msgStream)
    {
        return make(type, msgStream, false);
    }

    /**
     * macFirst picks the word order on the wire: true reads the upper 32 bits, then the lower;
     * false reads the lower, then the upper.
     */
    public static JenserUnsCtrlMsg make(int type, JenserInputStream msgStream, boolean macFirst)
    {
        PanNodeMsg retval = new PanNodeMsg(type);
        
        int upper;
        int lower;

        if (macFirst)
        {
            upper = msgStream.readUint32();
            lower = msgStream.readUint32();
            
        }
        else
        {
            lower = msgStream.readUint32();
            upper = msgStream.readUint32();
        }
        
        retval.mac154 = BMac154DeviceAddress.make(upper, lower);
        
        StringBuffer sb = new StringBuffer("IPv6 ");
        // getIPv6 needs mac154, so it must be set before this call.
        sb.append(retval.getIPv6());
        
        // 7 and 12 are joins and 8 and 13 are leaves, matching the type pairs routed here by
        // decode.
        if (type == JenserControlMsg.JENSER_UNS_CTRL_NODE_JOINED || type == JenserControlMsg.JENSER_UNS_CTRL_NODE_JOINED_2)
            sb.append(": Node joined");
        else if (type == JenserControlMsg.JENSER_UNS_CTRL_NODE_LEFT || type == JenserControlMsg.JENSER_UNS_CTRL_NODE_LEFT_2)
            sb.append(": Node left");
        else
            sb.append(": Unknown status");

        log.message(sb.toString());
        
        return retval;
    }

    /**
     * Cached on first call to getIPv6; mac154 is never reassigned after make, so the cache cannot
     * go stale.
     */
    private String ipv6;

    /**
     * Return the IPV6 link local address for this nodes mac address.
     *
     * @return
     */
    public String getIPv6()
    {
        if (ipv6 == null)
        {
            // Inverts bit 0x02000000 of the upper word, the universal/local bit in the first MAC
            // byte, to form the interface identifier. Example: upper 0x00158d00 gives 0x02158d00,
            // and 0x02158d00 gives 0x00158d00.
            int flipHigher = mac154.getExtAddrUpper() ^ 0x2000000;

            String lower = JenserUnsCtrlMsg.createHexStrZ(mac154.getExtAddrLower());
            String upper = JenserUnsCtrlMsg.createHexStrZ(flipHigher);

            StringBuffer sb = new StringBuffer();
            sb.append("fe80::");

            // Splits the two 8-digit words into four 16-bit groups, e.g. upper "02158d00" and
            // lower "0001abcd" give fe80::0215:8d00:0001:abcd.
            sb.append(upper.substring(0, 4));
            sb.append(':');
            sb.append(upper.substring(4, 8));
            sb.append(':');
            sb.append(lower.substring(0, 4));
            sb.append(':');
            sb.append(lower.substring(4, 8));

            ipv6 = sb.toString().toLowerCase();
        }
        return ipv6;
    }

    /**
     * Base class only.
     *
     */
    protected PanNodeMsg(int type)
    {
        super(type);
    }
}
