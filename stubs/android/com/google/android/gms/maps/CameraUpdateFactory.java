// Stand-in for the Google Maps SDK (play-services-maps) CameraUpdateFactory. Used because the real
// SDK needs Google Play services and a map renderer, which Robolectric lacks.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        if (latLng == null) {
            throw new NullPointerException("latLng must not be null");
        }
        return new CameraUpdate(latLng, zoom, null, 0);
    }

    /** The map moves to the centre of the bounds, at the largest zoom that fits them with the padding. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        if (bounds == null) {
            throw new NullPointerException("bounds must not be null");
        }
        return new CameraUpdate(null, 0f, bounds, padding);
    }
}
