// Stand-in for the Google Play services location SDK (play-services-location) FusedLocationProviderClient. Used because
// the real SDK needs Google Play services, which Robolectric lacks. Positions come from
// android.location.LocationManager, so a run sets them through ShadowLocationManager.
package com.google.android.gms.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands on to LocationManager: GPS_PROVIDER when it is enabled, otherwise another enabled provider.
 * Without ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION the returned tasks fail with a
 * SecurityException.
 */
public class FusedLocationProviderClient {
    private final Context context;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    /** Completes with the last known location, or null when no enabled provider has one. */
    public Task<Location> getLastLocation() {
        TaskCompletionSource<Location> source = new TaskCompletionSource<>();
        try {
            checkPermission();
            source.setResult(lastKnownLocation(locationManager()));
        } catch (SecurityException e) {
            source.setException(e);
        }
        return source.getTask();
    }

    /**
     * Registers a LocationManager listener (minimum time = the request's interval) that passes each
     * fix on as a LocationResult. A null looper means the calling thread's looper. Registering the
     * same callback again replaces the earlier registration.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        if (looper == null) {
            looper = Looper.myLooper();
            if (looper == null) {
                throw new IllegalStateException("Can't create handler inside thread that has not called Looper.prepare()");
            }
        }
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        try {
            checkPermission();
            LocationManager manager = locationManager();
            removeListener(manager, callback);
            LocationListener listener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    List<Location> one = new ArrayList<>();
                    one.add(location);
                    callback.onLocationResult(LocationResult.create(one));
                }

                @Override
                public void onLocationChanged(List<Location> locations) {
                    callback.onLocationResult(LocationResult.create(locations));
                }
            };
            manager.requestLocationUpdates(chooseProvider(manager), request.getIntervalMillis(), 0f, listener, looper);
            listeners.put(callback, listener);
            source.setResult(null);
        } catch (SecurityException e) {
            source.setException(e);
        }
        return source.getTask();
    }

    /** Unregisters the LocationManager listener made for this callback, if any. */
    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        removeListener(locationManager(), callback);
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }

    private void removeListener(LocationManager manager, LocationCallback callback) {
        LocationListener old = listeners.remove(callback);
        if (old != null) {
            manager.removeUpdates(old);
        }
    }

    private LocationManager locationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private void checkPermission() {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException(
                    "Client must have ACCESS_COARSE_LOCATION or ACCESS_FINE_LOCATION permission to perform any location operations.");
        }
    }

    /** GPS first when enabled, then the other enabled providers in LocationManager's order. */
    private static Location lastKnownLocation(LocationManager manager) {
        List<String> providers = new ArrayList<>();
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        for (String provider : manager.getProviders(true)) {
            if (!providers.contains(provider)) {
                providers.add(provider);
            }
        }
        for (String provider : providers) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null) {
                return location;
            }
        }
        return null;
    }

    /** GPS when enabled, else the first other enabled provider (passive last), else GPS anyway. */
    private static String chooseProvider(LocationManager manager) {
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        }
        String passive = null;
        for (String provider : manager.getProviders(true)) {
            if (LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                passive = provider;
            } else {
                return provider;
            }
        }
        return passive != null ? passive : LocationManager.GPS_PROVIDER;
    }
}
