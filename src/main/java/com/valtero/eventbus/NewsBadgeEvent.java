/*
 * An immutable event carrying a single badge count, set once in the constructor.
 */
package com.valtero.eventbus;

public class NewsBadgeEvent {

    private final int count;

    public NewsBadgeEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
