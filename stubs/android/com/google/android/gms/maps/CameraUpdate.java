// Stand-in for the Google Maps SDK (play-services-maps) CameraUpdate. Used because the real SDK
// needs Google Play services and a map renderer, which Robolectric lacks.
package com.google.android.gms.maps;

import android.view.View;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/** Carries either a target with a zoom, or bounds with a padding in pixels. */
public final class CameraUpdate {
    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;

    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    /** The camera this update gives, starting from {@code current} on a map shown in {@code view}. */
    CameraPosition apply(CameraPosition current, View view) {
        if (bounds == null) {
            return new CameraPosition(target, clampZoom(zoom), current.tilt, current.bearing);
        }
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
            throw new IllegalStateException("Error using newLatLngBounds(LatLngBounds, int): Map size can't be 0."
                    + " Most likely, layout has not yet occurred for the map view.");
        }
        float density = view.getResources().getDisplayMetrics().density;
        if (density <= 0f) {
            density = 1f;
        }
        double widthDp = Math.max(1, view.getWidth() - 2 * padding) / density;
        double heightDp = Math.max(1, view.getHeight() - 2 * padding) / density;
        double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
        if (lngSpan < 0) {
            lngSpan += 360;
        }
        double latSpan = (mercatorY(bounds.northeast.latitude) - mercatorY(bounds.southwest.latitude)) / (2 * Math.PI);
        double zoomX = lngSpan > 0 ? log2(widthDp / 256.0 / (lngSpan / 360.0)) : MAX_ZOOM;
        double zoomY = latSpan > 0 ? log2(heightDp / 256.0 / latSpan) : MAX_ZOOM;
        return new CameraPosition(bounds.getCenter(), clampZoom((float) Math.min(zoomX, zoomY)), 0f, 0f);
    }

    private static double mercatorY(double latitude) {
        double lat = Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude)));
        return Math.log(Math.tan(Math.PI / 4 + lat / 2));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }

    private static float clampZoom(float value) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, value));
    }
}
