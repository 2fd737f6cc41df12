/*
 * Fetches the unread chat count through the chat API service and reports it once to a listener as
 * a NetworkResponse. Each call builds the service from HttpManager afresh and subscribes and
 * observes on io threads. The subscription is not kept, so the call runs until it finishes.
 */
package com.valtero.api.repository;

import com.valtero.api.HttpManager;
import com.valtero.api.NetworkResponse;
import com.valtero.api.ResponseListener;
import com.valtero.model.ReqChatUnread;
import com.valtero.model.ResChatUnread;
import com.valtero.utils.ValteroLog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Unread chat count from the chat server. The listener is invoked on an io thread.
 */
public class ChatRepository {

    private static final String TAG = ChatRepository.class.getSimpleName();

    public void getChatUnread(ReqChatUnread request, final ResponseListener<ResChatUnread> responseListener) {
        Observable<ResChatUnread> observable = HttpManager.provideChatApiService().getChatUnreadRx(request);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<ResChatUnread>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResChatUnread resChatUnread) {
                        // A null listener is accepted; the result is then dropped.
                        if (responseListener != null) {
                            responseListener.onResponse(NetworkResponse.success(resChatUnread));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the exception message is passed on, so the error carries no HTTP
                        // code, and the message itself may be null.
                        ValteroLog.d(TAG, "Api getChatUnread error : " + e.getMessage());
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
