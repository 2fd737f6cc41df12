package com.valtero.eventbus;

import org.json.JSONObject;

/**
 * Base of the EventBus events that carry their parameters as a JSONObject (may be null).
 */
public class BaseEvent {

    private final JSONObject data;

    public BaseEvent(JSONObject data) {
        this.data = data;
    }

    public JSONObject getData() {
        return data;
    }
}
