package com.valtero.eventbus;

/**
 * Sets the online/offline switch of the main screen.
 */
public class SwitchStatusEvent {

    private final boolean online;

    public SwitchStatusEvent(boolean online) {
        this.online = online;
    }

    public boolean isOnline() {
        return online;
    }
}
