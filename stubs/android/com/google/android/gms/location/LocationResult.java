// Stand-in for the Google Play services location SDK (play-services-location) LocationResult. Used because
// the real SDK needs Google Play services, which Robolectric lacks. Positions come from
// android.location.LocationManager, so a run sets them through ShadowLocationManager.
package com.google.android.gms.location;

import android.location.Location;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LocationResult {
    private final List<Location> locations;

    private LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    public static LocationResult create(List<Location> locations) {
        return new LocationResult(locations == null ? Collections.emptyList() : new ArrayList<>(locations));
    }

    /** The newest location, or null when there is none. */
    public Location getLastLocation() {
        return locations.isEmpty() ? null : locations.get(locations.size() - 1);
    }

    /** Oldest first. */
    public List<Location> getLocations() {
        return locations;
    }
}
