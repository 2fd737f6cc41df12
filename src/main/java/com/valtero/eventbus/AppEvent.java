/*
 * Carries app-wide signals of two kinds and is built only through its factories: noInternet with
 * null params, and indicateTab with the tab index stored in a JSON object.
 */
package com.valtero.eventbus;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class AppEvent extends BaseEvent{
    public enum Event {
        NO_INTERNET,
        INDICATE_TAB
    }

    private final Event event;

    public Event getEvent() {
        return event;
    }

    private AppEvent(Event event) {
        super(null);
        this.event = event;
    }

    private AppEvent(Event event, JSONObject params) {
        super(params);
        this.event = event;
    }

    public static AppEvent noInternet() {
        return new AppEvent(Event.NO_INTERNET);
    }

    public static AppEvent indicateTab(int tabIndex) {
        JSONObject param = new JSONObject();
        try {
            // The index is stored under the indicate_tab key; if the put fails, the error is
            // logged and the event is still returned with an empty object.
            param.put("indicate_tab", tabIndex);
        } catch (JSONException e) {
            Timber.e(e);
        }
        return new AppEvent(Event.INDICATE_TAB, param);
    }
}
