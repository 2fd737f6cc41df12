/*
 * Publishes device locations as LiveData. Construction emits the last known fix once, and fused
 * high-accuracy updates arrive only while the LiveData has active observers. onActive starts the
 * updates and onInactive removes them, and both use one shared callback. With a null context the
 * client stays unset, so the instance never emits.
 */
package com.valtero.services;

import android.content.Context;
import android.location.Location;

import androidx.lifecycle.LiveData;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

public class LocationService extends LiveData<Location> {

    private FusedLocationProviderClient mFusedLocationClient;

    private LocationRequest mLocationRequest;

    private final LocationCallback mLocationCallback =
            new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    setValue(locationResult.getLastLocation());
                }
            };

    private LocationService(Context context) {
        if (context == null) {
            return;
        }

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
        // On success, a null last location is skipped. On failure, a Location with provider "Fail"
        // is emitted so that observers still receive a value.
        mFusedLocationClient.getLastLocation()
                .addOnSuccessListener(location -> {
                    // Got last known location. In some rare situations this can be null.
                    if (location != null) {
                        setValue(location);
                    }
                })
                .addOnFailureListener(e -> setValue(new Location("Fail")));

        createLocationRequest();
    }

    /**
     * Returns a new instance on every call rather than a shared one, so each caller gets its own
     * updates.
     */
    public static LocationService getInstance(Context context) {
        return new LocationService(context);
    }

    /**
     * Sets up the location request.
     */
    private void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        // Asks for an update every 10 s, and never faster than every 5 s.
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(5000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    @Override
    protected void onActive() {
        super.onActive();

        if (mFusedLocationClient != null) {
            // A null Looper delivers callbacks on the calling thread's looper. onActive runs on
            // the main thread, which is where setValue must be called.
            mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, null /* Looper */);
        }
    }

    @Override
    protected void onInactive() {
        super.onInactive();

        if (mFusedLocationClient != null && mLocationCallback != null) {
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        }
    }

}
