/*
 * Fetches news for a driver in two ways. The news list comes back as a LiveData that is filled
 * when the request ends, and the unread summary is pushed to an optional listener. Both requests
 * subscribe and observe on RxJava's io scheduler, so the LiveData is updated with postValue and
 * the listener runs off the main thread. Only the news list keeps its Disposable, so a new list
 * request or cancelNewsList cancels the one before it; unread requests are not tracked and cannot
 * be cancelled.
 */
package com.valtero.api.repository;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.valtero.api.HttpManager;
import com.valtero.api.NetworkResponse;
import com.valtero.api.ResponseListener;
import com.valtero.api.response.News;
import com.valtero.api.response.Response;
import com.valtero.model.NewsUnreadItem;
import com.valtero.utils.ValteroLog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class NewsRepository {

    private static final String TAG = NewsRepository.class.getSimpleName();
    /**
     * Subscription of the latest getNewsList request; it is never reset to null, so later cancels
     * just dispose the old one again.
     */
    private Disposable newsListDisposable;

    /**
     * Returns a new LiveData on every call; once a later call cancels this request, the LiveData
     * returned here never gets a value.
     */
    public MutableLiveData<NetworkResponse<List<News>>> getNewsList(String valteroId, String newsType) {
        final MutableLiveData<NetworkResponse<List<News>>> responseMutableLiveData = new MutableLiveData<>();
        // Cancels any unfinished list request before this one subscribes and overwrites
        // newsListDisposable.
        cancelNewsList();
        // The language argument is fixed to "th".
        Observable<List<News>> observable = HttpManager.provideDriverApiService().newsList(valteroId, newsType, "th");
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<List<News>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        newsListDisposable = d;
                    }

                    @Override
                    public void onNext(List<News> response) {
                        // postValue is used because this callback runs on an io thread, where
                        // LiveData.setValue is not allowed.
                        responseMutableLiveData.postValue(NetworkResponse.success(response));
                    }

                    @Override
                    public void onError(Throwable e) {
                        ValteroLog.d(TAG, "Api get news list error : " + e.getMessage());
                        responseMutableLiveData.postValue(NetworkResponse.error(e.getMessage()));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        return responseMutableLiveData;
    }

    /**
     * No-op if no list request has been made yet.
     */
    public void cancelNewsList() {
        if (newsListDisposable != null) {
            newsListDisposable.dispose();
        }
    }

    /**
     * Not cancellable and not deduplicated; every call sends its own request, and results reach
     * the listener on an io thread.
     */
    public void getNewsUnreadList(String valteroId, final ResponseListener<Response<NewsUnreadItem>> responseListener) {
        Observable<Response<NewsUnreadItem>> observable = HttpManager.provideDriverApiService().newsUnreadList(valteroId);
        ValteroLog.d(TAG, "Req getNewsUnreadList : " + valteroId);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<Response<NewsUnreadItem>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<NewsUnreadItem> newsUnreadItems) {
                        // A new Gson per response, used only to log it.
                        Gson gson = new Gson();
                        ValteroLog.d(TAG, "Api getNewsUnreadList response : " + gson.toJson(newsUnreadItems));
                        if (responseListener != null) {
                            responseListener.onResponse(NetworkResponse.success(newsUnreadItems));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ValteroLog.d(TAG, "Api getNewsUnreadList error : " + e.getMessage());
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
