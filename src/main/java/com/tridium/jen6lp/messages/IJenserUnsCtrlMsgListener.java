package com.tridium.jen6lp.messages;

/** 
 * Callback interface for JenserUnsCtrlMsg listeners.  Each listener gets
 * called with a new JenserUnsCtrlMsg when it comes in.
 */
public interface IJenserUnsCtrlMsgListener
{
    /**
     * Called once for each unsolicited control message as it arrives.
     */
    void unsolicitedCtrlMsgReceived(JenserUnsCtrlMsg msg);
}
