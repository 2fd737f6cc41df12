/*
 * Sends two driver-API requests, one for the new mission list and one for completing a point
 * detail, through RxJava. Each request runs on a new thread, and its result comes back on the
 * Android main thread, where it is wrapped in a NetworkResponse and passed to an optional
 * listener. Each request type keeps its own Disposable field, and starting a request disposes any
 * unfinished one of the same type, so only the latest call reports back. Request bodies and
 * responses are logged as JSON with a shared Gson instance.
 */
package com.valtero.api.repository;

import android.content.Context;

import com.google.gson.Gson;
import com.valtero.api.HttpManager;
import com.valtero.api.NetworkResponse;
import com.valtero.api.ResponseListener;
import com.valtero.api.ResponseMessage;
import com.valtero.api.request.ReqNewListV3;
import com.valtero.api.request.ReqPointDetailComplete;
import com.valtero.api.response.PointDetailCompleteResponse;
import com.valtero.model.MissionNewListItem;
import com.valtero.utils.ValteroLog;
import com.valtero.utils.extensions.ContextExtension;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.MessageFormat;
import java.util.List;

import retrofit2.HttpException;

public class MissionRepository {

    private static final String TAG = MissionRepository.class.getSimpleName();
    private static final Gson gson = new Gson();
    /**
     * Subscription of the newest getNewListV3 request; assigned in onSubscribe and disposed when
     * the next getNewListV3 call starts.
     */
    private Disposable apiNewListV3;
    /**
     * Subscription of the newest savePointDetailComplete request, managed the same way as
     * apiNewListV3.
     */
    private Disposable apiSavePointDetail;

    public void getNewListV3(Context context, ReqNewListV3 data, final ResponseListener<ResponseMessage<List<MissionNewListItem>>> responseListener) {
        // Disposing an unfinished earlier request stops its callbacks, so its listener never hears
        // back; two quick calls therefore produce one result, from the second.
        if (apiNewListV3 != null && !apiNewListV3.isDisposed()) {
            apiNewListV3.dispose();
        }
        Observable<ResponseMessage<List<MissionNewListItem>>> observable = HttpManager.provideDriverApiService().getNewListV3(data);
        // Serialized only for the debug log; the request object itself is what goes to the API
        // service.
        String body = gson.toJson(data);
        ValteroLog.d(TAG, "Req getNewListV3 : " + body);

        // The network call runs on a new thread, and the observer callbacks run on the main
        // thread, so the listener may touch UI directly.
        observable
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseMessage<List<MissionNewListItem>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Saved so that the next getNewListV3 call can cancel this subscription.
                        apiNewListV3 = d;

                    }

                    @Override
                    public void onNext(ResponseMessage<List<MissionNewListItem>> listResponseMessage) {
                        ValteroLog.d(TAG, "Api getNewListV3 response : " + gson.toJson(listResponseMessage));
                        // The listener is optional; with null, the response is only logged.
                        if (responseListener != null) {
                            responseListener.onResponse(NetworkResponse.success(listResponseMessage));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // code stays empty for failures that are not HTTP errors; an HTTP 404, for
                        // example, becomes "H404".
                        String code = "";
                        if (e instanceof HttpException) code = "H" + ((HttpException) e).code();
                        // The listener gets a message built from the context and the throwable,
                        // while the raw exception message only goes to the log.
                        String message = ContextExtension.buildErrorMessage(context, e);
                        ValteroLog.d(TAG, MessageFormat.format("Api getNewListV3 error {0} : {1}", code, e.getMessage()));
                        if (responseListener != null) {
                            responseListener.onResponse(NetworkResponse.error(message, code));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Takes a raw ResponseListener, and on success it passes the whole ResponseMessage of
     * PointDetailCompleteResponse.
     */
    public void savePointDetailComplete(ReqPointDetailComplete data, ResponseListener responseListener) {
        if (apiSavePointDetail != null && !apiSavePointDetail.isDisposed()) {
            apiSavePointDetail.dispose();
        }
        Observable<ResponseMessage<PointDetailCompleteResponse>> observable = HttpManager.provideDriverApiService().savePointDetailComplete(data);
        String body = gson.toJson(data);
        ValteroLog.d(TAG, "Req savePointDetailComplete : " + body);

        observable
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseMessage<PointDetailCompleteResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        apiSavePointDetail = d;
                    }

                    @Override
                    public void onNext(ResponseMessage<PointDetailCompleteResponse> pointDetailCompleteResponseResponseMessage) {
                        ValteroLog.d(TAG, "Api savePointDetailComplete response : " + gson.toJson(pointDetailCompleteResponseResponseMessage));
                        if (responseListener != null) {
                            responseListener.onResponse(NetworkResponse.success(pointDetailCompleteResponseResponseMessage));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ValteroLog.d(TAG, "Api savePointDetailComplete error : " + e.getMessage());
                        if (responseListener != null) {
                            // Unlike getNewListV3, no HTTP code is passed, only the throwable's
                            // message.
                            responseListener.onResponse(NetworkResponse.error(e.getMessage()));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

}
