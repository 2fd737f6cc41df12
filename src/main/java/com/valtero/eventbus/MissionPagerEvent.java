/*
 * Names a mission page to move to, using the page constants numbered 0 to 3. The goTo factories
 * build the event with or without JSON params, and the setter lets the target page change after
 * construction.
 */
package com.valtero.eventbus;

import org.json.JSONObject;

public class MissionPagerEvent extends BaseEvent {
    /**
     * These are the same numbers as the REFRESH_ constants 0 to 3 in RefreshEvent.
     */
    public static final int PAGE_NEW = 0;
    public static final int PAGE_ACCEPT = 1;
    public static final int PAGE_ACTIVE = 2;
    public static final int PAGE_COMPLETE = 3;


    private int goToPage;

    public int getGoToPage() {
        return goToPage;
    }

    public void setGoToPage(int goToPage) {
        this.goToPage = goToPage;
    }

    private MissionPagerEvent(int goToPage, JSONObject params) {
        super(params);
        this.goToPage = goToPage;
    }

    public static MissionPagerEvent goTo(int goToPage) {
        return new MissionPagerEvent(goToPage, null);
    }

    public static MissionPagerEvent goTo(int goToPage, JSONObject params) {
        return new MissionPagerEvent(goToPage, params);
    }
}
