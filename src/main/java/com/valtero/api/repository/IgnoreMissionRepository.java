/*
 * Sends the skip-mission request through DriverApiService and reports the result once to a
 * ResponseListener as a NetworkResponse, on an io thread. The listener is raw-typed, so the caller
 * must cast the data to Response<Object>. No subscription is kept, so the request cannot be
 * cancelled once sent.
 */
package com.valtero.api.repository;

import com.valtero.api.HttpManager;
import com.valtero.api.NetworkResponse;
import com.valtero.api.ResponseListener;
import com.valtero.api.request.ReqIgnoreMission;
import com.valtero.api.response.Response;
import com.valtero.utils.ValteroLog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Tells the server the driver skips a mission. The listener is invoked on an io thread with the
 * server's Response as data.
 */
public class IgnoreMissionRepository {

    private static final String TAG = IgnoreMissionRepository.class.getSimpleName();

    public void ignoreMission(ReqIgnoreMission request, final ResponseListener responseListener) {
        Observable<Response<Object>> observable = HttpManager.provideDriverApiService().ignoreMission(request);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<Object> response) {
                        // A null listener is accepted; the result is then dropped.
                        if (responseListener != null) {
                            responseListener.onResponse(NetworkResponse.success(response));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error holds only the exception message, with no HTTP code, and that
                        // message may be null.
                        ValteroLog.d(TAG, "Api ignoreMission error : " + e.getMessage());
                        if (responseListener != null) {
                            responseListener.onResponse(NetworkResponse.error(e.getMessage()));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
