// Stand-in for the Google Play services location SDK (play-services-location) LocationServices. Used because
// the real SDK needs Google Play services, which Robolectric lacks. Positions come from
// android.location.LocationManager, so a run sets them through ShadowLocationManager.
package com.google.android.gms.location;

import android.app.Activity;
import android.content.Context;

public final class LocationServices {

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
