// Stand-in for the Google Play services location SDK (play-services-location) LocationRequest. Used because
// the real SDK needs Google Play services, which Robolectric lacks. Positions come from
// android.location.LocationManager, so a run sets them through ShadowLocationManager.
package com.google.android.gms.location;

/**
 * Holds a priority and intervals, and rejects bad arguments the way the library does, but unlike
 * the library class it is not Parcelable, so it cannot be put in a Bundle or Intent.
 */
public final class LocationRequest {
    @Deprecated
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    @Deprecated
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;
    private static final int PRIORITY_LOW_POWER = 104;
    private static final int PRIORITY_PASSIVE = 105;

    private static final long IMPLICIT_MIN_UPDATE_INTERVAL = -1;

    private int priority = PRIORITY_BALANCED_POWER_ACCURACY;
    private long intervalMillis = 3600000;
    private long minUpdateIntervalMillis = IMPLICIT_MIN_UPDATE_INTERVAL;
    private long maxUpdateDelayMillis;
    private boolean waitForAccurateLocation;

    @Deprecated
    public LocationRequest() {
    }

    @Deprecated
    public LocationRequest setInterval(long millis) {
        if (millis < 0) {
            throw new IllegalArgumentException("intervalMillis must be greater than or equal to 0");
        }
        intervalMillis = millis;
        return this;
    }

    @Deprecated
    public LocationRequest setFastestInterval(long millis) {
        if (millis < 0) {
            throw new IllegalArgumentException("illegal fastest interval: " + millis);
        }
        minUpdateIntervalMillis = millis;
        return this;
    }

    @Deprecated
    public LocationRequest setPriority(int priority) {
        checkPriority(priority);
        this.priority = priority;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    public long getIntervalMillis() {
        return intervalMillis;
    }

    /** Defaults to the interval when never set. */
    public long getMinUpdateIntervalMillis() {
        return minUpdateIntervalMillis == IMPLICIT_MIN_UPDATE_INTERVAL
                ? intervalMillis : Math.min(minUpdateIntervalMillis, intervalMillis);
    }

    public long getMaxUpdateDelayMillis() {
        return maxUpdateDelayMillis;
    }

    public boolean isWaitForAccurateLocation() {
        return waitForAccurateLocation;
    }

    private static void checkPriority(int priority) {
        if (priority != PRIORITY_HIGH_ACCURACY && priority != PRIORITY_BALANCED_POWER_ACCURACY
                && priority != PRIORITY_LOW_POWER && priority != PRIORITY_PASSIVE) {
            throw new IllegalArgumentException("priority " + priority + " must be a Priority.PRIORITY_* constant");
        }
    }

    public static final class Builder {
        private final LocationRequest request = new LocationRequest();

        public Builder(int priority, long intervalMillis) {
            checkPriority(priority);
            if (intervalMillis < 0) {
                throw new IllegalArgumentException("intervalMillis must be greater than or equal to 0");
            }
            request.priority = priority;
            request.intervalMillis = intervalMillis;
        }

        public Builder setWaitForAccurateLocation(boolean waitForAccurateLocation) {
            request.waitForAccurateLocation = waitForAccurateLocation;
            return this;
        }

        public Builder setMinUpdateIntervalMillis(long minUpdateIntervalMillis) {
            if (minUpdateIntervalMillis < 0 && minUpdateIntervalMillis != IMPLICIT_MIN_UPDATE_INTERVAL) {
                throw new IllegalArgumentException("minUpdateIntervalMillis must be greater than or equal to 0");
            }
            request.minUpdateIntervalMillis = minUpdateIntervalMillis;
            return this;
        }

        public Builder setMaxUpdateDelayMillis(long maxUpdateDelayMillis) {
            if (maxUpdateDelayMillis < 0) {
                throw new IllegalArgumentException("maxUpdateDelayMillis must be greater than or equal to 0");
            }
            request.maxUpdateDelayMillis = maxUpdateDelayMillis;
            return this;
        }

        public LocationRequest build() {
            LocationRequest built = new LocationRequest();
            built.priority = request.priority;
            built.intervalMillis = request.intervalMillis;
            built.minUpdateIntervalMillis = request.minUpdateIntervalMillis;
            built.maxUpdateDelayMillis = request.maxUpdateDelayMillis;
            built.waitForAccurateLocation = request.waitForAccurateLocation;
            return built;
        }
    }
}
