/*
 * Reports the driver's current position. A ReqUpdateLocation is built from the user, the location
 * and the app's OneSignal id, logged without its token, and posted to the location API on the io
 * scheduler. When the response's status differs from the user's, the app's user status is updated
 * before the listener is called. The location is also written to Firebase right after the request
 * is subscribed, whatever the API result.
 */
package com.valtero.api.repository;

import android.location.Location;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valtero.ValteroApp;
import com.valtero.api.HttpManager;
import com.valtero.api.NetworkResponse;
import com.valtero.api.ResponseListener;
import com.valtero.api.request.ReqUpdateLocation;
import com.valtero.model.User;
import com.valtero.utils.FirebaseRealtimeUtils;
import com.valtero.utils.ValteroLog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ValteroRepository {

    private static final String TAG = ValteroRepository.class.getSimpleName();

    /**
     * responseListener must be non-null, because both callbacks call it without a check.
     */
    public void updateLocation(User user, Location location, final ResponseListener responseListener) {
        ReqUpdateLocation reqUpdateLocation = new ReqUpdateLocation();
        reqUpdateLocation.valteroId = user.getValteroId();
        reqUpdateLocation.tokenNo = user.getTokenNo();
        reqUpdateLocation.latitude = location.getLatitude();
        reqUpdateLocation.longitude = location.getLongitude();
        reqUpdateLocation.oneSignalId = ValteroApp.app.getOneSignalId();
        reqUpdateLocation.status = user.getStatus();
        // The session token is left out of the log
        JsonObject logBody = new Gson().newBuilder().serializeNulls().create().toJsonTree(reqUpdateLocation).getAsJsonObject();
        logBody.remove("tokenNo");
        String body = logBody.toString();
        ValteroLog.d(TAG, "Req updateLocation : " + body);
        Observable<ReqUpdateLocation> observable = HttpManager.provideDriverApiService().updateLocationV2(reqUpdateLocation);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<ReqUpdateLocation>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ReqUpdateLocation response) {
                        ValteroLog.d(TAG, "Api update location v2 response : " + response);
                        // Compares the server's status with the one that was sent; for example,
                        // user status 1 and response status 2 leads to updateUserStatus(2).
                        if (response.status != user.getStatus()) {
                            ValteroLog.d(TAG, "Api update location v2 status change : " + response.status);
                            ValteroApp.app.updateUserStatus(response.status);
                        }
                        responseListener.onResponse(NetworkResponse.success(response));
                    }

                    @Override
                    public void onError(Throwable e) {
                        ValteroLog.d(TAG, "Api update location v2 error : " + e.getMessage());
                        responseListener.onResponse(NetworkResponse.error(e.getMessage()));
                    }

                    @Override
                    public void onComplete() {

                    }
                });

        // Runs as soon as subscribe returns, without waiting for the API, so the Firebase update
        // happens even if the request fails.
        FirebaseRealtimeUtils.updateLocationDriver(user, location);
    }


}
