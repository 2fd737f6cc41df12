// Stand-in for the Google Play services location SDK (play-services-location) LocationCallback. Used because
// the real SDK needs Google Play services, which Robolectric lacks. Positions come from
// android.location.LocationManager, so a run sets them through ShadowLocationManager.
package com.google.android.gms.location;

public abstract class LocationCallback {

    public LocationCallback() {
    }

    public void onLocationResult(LocationResult result) {
    }
}
