package com.tridium.jen6lp.messages;

import com.tridium.jen6lp.util.JenserInputStream;

import javax.baja.log.Log;

/**
 * Handle any jip error messages. These are immediate return messages that
 * indicate problems sending messages to connected nodes.
 *
 */

public class JipErrorMsg extends JenserUnsCtrlMsg
{
    /**
     * Shares the "sedona.6lp" log with PanNodeMsg.
     */
    static final Log log = Log.getLog("sedona.6lp");
    
    public static JenserUnsCtrlMsg make(int type, JenserInputStream msgStream)
    {
        JipErrorMsg retval = new JipErrorMsg(type);
        // The error code is a 16-bit value; the two codes below are expected often enough to log
        // at trace level, while any other code is logged at message level.
        int err = msgStream.readUint16();

        if (err == 0x207)
            log.trace("JIP error 0x207 - node not in coord table");
        else if (err == 0xe203)
            log.trace("JIP error 0xe203 - transmit failure");
        else
            log.message("JIP error 0x"+Integer.toHexString(err & 0x0000ffff));

        return retval;
    }

    protected JipErrorMsg(int type)
    {
        super(type);
    }
}
