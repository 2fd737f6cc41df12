// Stand-in for the Google Maps SDK (play-services-maps) GoogleMap. Used because the real SDK needs
// Google Play services and a map renderer, which Robolectric lacks. It keeps what callers add and
// the camera they set; the my-location layer reads the device position through LocationManager.
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Keeps added markers, polygons and circles, the camera and the listeners in plain fields, and
 * draws nothing; unlike the library map, which throws IllegalStateException when used off the main
 * thread, no method here checks which thread calls it.
 */
public class GoogleMap {

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    @Deprecated
    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    private static final long MY_LOCATION_INTERVAL_MS = 1000;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), CameraUpdate.MIN_ZOOM, 0f, 0f);
    private MapStyleOptions mapStyle;
    private View view;
    private boolean myLocationEnabled;
    private FusedLocationProviderClient myLocationClient;
    private LocationCallback myLocationCallback;
    private OnCameraIdleListener cameraIdleListener;
    private OnCameraMoveStartedListener cameraMoveStartedListener;
    private OnMyLocationChangeListener myLocationChangeListener;

    GoogleMap(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    /** Called by SupportMapFragment when its view goes away: the my-location layer stops listening. */
    void detach() {
        stopMyLocation();
        view = null;
    }

    public final Marker addMarker(MarkerOptions options) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("no position in marker options");
        }
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public final Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options, polygons);
        polygons.add(polygon);
        return polygon;
    }

    public final Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options, circles);
        circles.add(circle);
        return circle;
    }

    /** Removes every marker, polygon and circle. */
    public final void clear() {
        markers.clear();
        polygons.clear();
        circles.clear();
    }

    public final void moveCamera(CameraUpdate update) {
        changeCamera(update);
    }

    /** Ends at the same place moveCamera would; the move is applied at once. */
    public final void animateCamera(CameraUpdate update) {
        changeCamera(update);
    }

    private void changeCamera(CameraUpdate update) {
        cameraPosition = update.apply(cameraPosition, view);
        mainHandler.post(() -> {
            if (cameraMoveStartedListener != null) {
                cameraMoveStartedListener.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
            }
            if (cameraIdleListener != null) {
                cameraIdleListener.onCameraIdle();
            }
        });
    }

    public final CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /** Returns false, and keeps the previous style, when the JSON is not a style array. */
    public final boolean setMapStyle(MapStyleOptions style) {
        if (style == null) {
            mapStyle = null;
            return true;
        }
        try {
            new JSONArray(style.getJson());
        } catch (JSONException | NullPointerException e) {
            return false;
        }
        mapStyle = style;
        return true;
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public final boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** Needs ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION, as on a device. */
    public final void setMyLocationEnabled(boolean enabled) {
        if (enabled
                && context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        myLocationEnabled = enabled;
        if (enabled) {
            startMyLocation();
        } else {
            stopMyLocation();
        }
    }

    @Deprecated
    public final void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }

    public final void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public final void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        cameraMoveStartedListener = listener;
    }

    private void startMyLocation() {
        if (myLocationCallback != null || view == null) {
            return;
        }
        myLocationClient = LocationServices.getFusedLocationProviderClient(context);
        final LocationCallback callback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult result) {
                onMyLocation(this, result.getLastLocation());
            }
        };
        myLocationCallback = callback;
        myLocationClient.getLastLocation().addOnSuccessListener(location -> onMyLocation(callback, location));
        myLocationClient.requestLocationUpdates(
                new LocationRequest.Builder(LocationRequest.PRIORITY_HIGH_ACCURACY, MY_LOCATION_INTERVAL_MS).build(),
                callback, Looper.getMainLooper());
    }

    private void stopMyLocation() {
        if (myLocationCallback != null) {
            myLocationClient.removeLocationUpdates(myLocationCallback);
        }
        myLocationCallback = null;
        myLocationClient = null;
    }

    private void onMyLocation(LocationCallback from, Location location) {
        if (from != myLocationCallback || location == null) {
            return;
        }
        if (myLocationChangeListener != null) {
            myLocationChangeListener.onMyLocationChange(location);
        }
    }

    // ---- Stand-in-only accessors, so a run can read back what the app put on the map. ----

    /** The live list of markers on the map. */
    public List<Marker> getMarkers() {
        return markers;
    }

    /** The live list of polygons on the map. */
    public List<Polygon> getPolygons() {
        return polygons;
    }

    /** The live list of circles on the map. */
    public List<Circle> getCircles() {
        return circles;
    }

    /** The style last applied with setMapStyle, or null. */
    public MapStyleOptions getMapStyle() {
        return mapStyle;
    }
}
