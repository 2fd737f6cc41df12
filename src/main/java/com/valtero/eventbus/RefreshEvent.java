/*
 * Tells subscribers which list to refresh. The values 0 to 3 are named NEW, ACCEPT, ACTIVE and
 * COMPLETE, 99 is REFRESH_ALL, and 500 is REFRESH_OFFLINE, whose page travels inside the params.
 */
package com.valtero.eventbus;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class RefreshEvent extends BaseEvent {
    public static final String CMD_CLEARE = "clear";
    public static final String CMD_MOVE_LATEST = "mv_latest";

    public static final int REFRESH_NEW      = 0;
    public static final int REFRESH_ACCEPT   = 1;
    public static final int REFRESH_ACTIVE   = 2;
    public static final int REFRESH_COMPLETE = 3;

    public static final int REFRESH_OFFLINE = 500;

    public static final int REFRESH_ALL = 99;

    private int refreshTo;

    public int getRefreshTo() {
        return refreshTo;
    }

    public void setRefreshTo(int refreshTo) {
        this.refreshTo = refreshTo;
    }

    private RefreshEvent(int refreshTo, JSONObject params) {
        super(params);
        this.refreshTo = refreshTo;
    }

    public static RefreshEvent refresh(int refreshTo) {
        return new RefreshEvent(refreshTo, null);
    }

    public static RefreshEvent refresh(int refreshTo, JSONObject params) {
        return new RefreshEvent(refreshTo, params);
    }

    public static RefreshEvent refreshOffline(int page) {
        return refreshOffline(page, null);
    }

    /**
     * The page is written into the caller's own params object when one is given, so the caller
     * sees the added key. For example, refreshOffline(2) gives refreshTo 500 with params
     * {"page":2}. If the put fails, the event is built with null params, which drops whatever the
     * caller passed.
     */
    public static RefreshEvent refreshOffline(int page, JSONObject params) {
        if (params == null) {
            params = new JSONObject();
        }

        try {
            params.put("page", page);
            return new RefreshEvent(REFRESH_OFFLINE, params);
        } catch (JSONException e) {
            Timber.e(e);
            return new RefreshEvent(REFRESH_OFFLINE, null);
        }
    }
}
