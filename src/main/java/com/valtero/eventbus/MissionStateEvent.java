/*
 * Reports a mission state change and, unlike the other events here, posts itself on the default
 * EventBus instead of being returned to the caller.
 */
package com.valtero.eventbus;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class MissionStateEvent extends BaseEvent {

    public enum State {
        NEW,
        ACCEPT,
        ACTIVE,
        COMPLETE,
    }

    private State state;

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    private MissionStateEvent(State state, JSONObject params) {
        super(params);
        this.state = state;
    }


    public static void postState(State state) {
        EventBus.getDefault().post(new MissionStateEvent(state, null));
    }

    public static void postState(State state, JSONObject params) {
        EventBus.getDefault().post(new MissionStateEvent(state, params));
    }

    /**
     * postSticky also keeps this as the latest sticky MissionStateEvent, so a subscriber that
     * registers later for sticky events still receives it until it is replaced or removed.
     */
    public static void postStickyState(State state) {
        EventBus.getDefault().postSticky(new MissionStateEvent(state, null));
    }

    public static void postStickyState(State state, JSONObject params) {
        EventBus.getDefault().postSticky(new MissionStateEvent(state, params));
    }
}
