package com.valtero.listener;

/**
 * Callbacks for the call lifecycle; implementers react to an outgoing call and to the call ending.
 */
public interface IPhoneCall {
    /**
     * Event when call is reject or end call by user.
     */
    void onEndCall();

    /**
     * Event when call make by user.
     */
    void onNewOutgoingCall();
}
