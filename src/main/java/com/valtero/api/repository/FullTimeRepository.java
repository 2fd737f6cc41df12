/*
 * Loads the full-time work calendar: the tasks of one day, and the days of a month that have
 * tasks. Both public methods format the LocalDate with toString, which yields the ISO yyyy-MM-dd
 * form the endpoints take. Each hands its Observable to post, which subscribes on io threads and
 * posts one NetworkResponse.
 */
package com.valtero.api.repository;

import androidx.lifecycle.MutableLiveData;

import com.valtero.api.HttpManager;
import com.valtero.api.NetworkResponse;
import com.valtero.model.FullTimeCalendar;
import com.valtero.utils.ValteroLog;

import java.time.LocalDate;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Full-time calendar calls. Each returns a fresh LiveData that receives one value, posted from an
 * io thread.
 */
public class FullTimeRepository {

    private static final String TAG = FullTimeRepository.class.getSimpleName();

    /**
     * The tasks of one day.
     */
    public MutableLiveData<NetworkResponse<List<FullTimeCalendar>>> getTasks(String valteroId, LocalDate day) {
        return post(HttpManager.provideDriverApiService().fullTimeTasks(valteroId, day.toString()), "getTasks");
    }

    /**
     * The days of the month of the given date that have tasks.
     */
    public MutableLiveData<NetworkResponse<List<LocalDate>>> getBadge(String valteroId, LocalDate month) {
        // The full date is sent, not only its year and month.
        return post(HttpManager.provideDriverApiService().fullTimeBadge(valteroId, month.toString()), "getBadge");
    }

    /**
     * Shared by both calls. name only labels the log line, e.g. "Api getBadge error : " followed
     * by the exception message. Each call gets its own LiveData, so answers of different calls
     * never mix.
     */
    private <T> MutableLiveData<NetworkResponse<T>> post(Observable<T> observable, final String name) {
        final MutableLiveData<NetworkResponse<T>> liveData = new MutableLiveData<>();
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<T>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(T response) {
                        liveData.postValue(NetworkResponse.success(response));
                    }

                    @Override
                    public void onError(Throwable e) {
                        ValteroLog.d(TAG, "Api " + name + " error : " + e.getMessage());
                        liveData.postValue(NetworkResponse.error(e.getMessage()));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        return liveData;
    }
}
