/*
 * Uploads the COVID-19 self-check as a photo part plus a JSON data part. The single answer or
 * error is turned into a NetworkResponse on a LiveData. Only the latest upload is tracked:
 * covid19Disposable holds its subscription so cancel() can dispose it.
 */
package com.valtero.api.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.valtero.api.HttpManager;
import com.valtero.api.NetworkResponse;
import com.valtero.api.ResponseMessage;
import com.valtero.api.request.ReqCovid19;
import com.valtero.utils.ValteroLog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MultipartBody;

/**
 * Sends the COVID-19 self-check. The returned LiveData receives one value, posted from an io
 * thread; cancel() drops a call still in flight.
 */
public class Covid19Repository {

    private static final String TAG = Covid19Repository.class.getSimpleName();
    /**
     * Set in onSubscribe; disposing it stops the callbacks, so the LiveData of that call receives
     * nothing.
     */
    private Disposable covid19Disposable;

    public LiveData<NetworkResponse> covid19(MultipartBody.Part image, ReqCovid19 request) {
        final MutableLiveData<NetworkResponse> liveData = new MutableLiveData<>();
        // A new upload first disposes the previous one, so only the latest call can post a result.
        cancel();
        HttpManager.provideDriverApiService().covid19(image, request)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<ResponseMessage<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        covid19Disposable = d;
                    }

                    @Override
                    public void onNext(ResponseMessage<Object> response) {
                        // postValue is required here because this runs on an io thread. The whole
                        // ResponseMessage is passed on, so the observer must check its code
                        // itself.
                        liveData.postValue(NetworkResponse.success(response));
                    }

                    @Override
                    public void onError(Throwable e) {
                        ValteroLog.d(TAG, "Api covid19 error : " + e.getMessage());
                        liveData.postValue(NetworkResponse.error(e.getMessage()));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        return liveData;
    }

    public void cancel() {
        if (covid19Disposable != null) {
            covid19Disposable.dispose();
        }
    }
}
