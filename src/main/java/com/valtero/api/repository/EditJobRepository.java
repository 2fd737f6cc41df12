/*
 * Wraps the two edit-job endpoints of DriverApiService in LiveData: creating an edit ticket, and
 * fetching price options for a mission, vehicle type and delivery type. Both subscribe on io
 * threads and keep no subscription. Each posts either NetworkResponse.success with the server's
 * BaseResponseMessage or NetworkResponse.error with the exception message, never with an HTTP
 * code. Success means only that the call returned and parsed; any status inside the envelope is
 * left to the observer.
 */
package com.valtero.api.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.valtero.api.HttpManager;
import com.valtero.api.NetworkResponse;
import com.valtero.api.request.ReqEditJobDto;
import com.valtero.model.BaseResponseMessage;
import com.valtero.utils.ValteroLog;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Edit-job calls. Each returns a fresh LiveData that receives one value, posted from an io thread.
 */
public class EditJobRepository {

    private static final String TAG = EditJobRepository.class.getSimpleName();

    /**
     * The LiveData uses the raw NetworkResponse type, so observers must cast data to
     * BaseResponseMessage<Object> themselves.
     */
    public LiveData<NetworkResponse> createEditJobTicket(ReqEditJobDto request) {
        final MutableLiveData<NetworkResponse> liveData = new MutableLiveData<>();
        HttpManager.provideDriverApiService().createEditJobTicket(request)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<BaseResponseMessage<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponseMessage<Object> response) {
                        // postValue is needed off the main thread. Several posts made before the
                        // main thread runs would collapse to the last, but each call here posts
                        // only once.
                        liveData.postValue(NetworkResponse.success(response));
                    }

                    @Override
                    public void onError(Throwable e) {
                        ValteroLog.d(TAG, "Api createEditJobTicket error : " + e.getMessage());
                        liveData.postValue(NetworkResponse.error(e.getMessage()));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        return liveData;
    }

    /**
     * jobId is sent as the mission_id path segment.
     */
    public LiveData<NetworkResponse<BaseResponseMessage<List<String>>>> priceOption(String jobId, String vehicleType, String deliveryType) {
        final MutableLiveData<NetworkResponse<BaseResponseMessage<List<String>>>> liveData = new MutableLiveData<>();
        HttpManager.provideDriverApiService().priceOption(jobId, vehicleType, deliveryType)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<BaseResponseMessage<List<String>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponseMessage<List<String>> response) {
                        liveData.postValue(NetworkResponse.success(response));
                    }

                    @Override
                    public void onError(Throwable e) {
                        ValteroLog.d(TAG, "Api priceOption error : " + e.getMessage());
                        liveData.postValue(NetworkResponse.error(e.getMessage()));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        return liveData;
    }
}
