/*
 * Sends GET and JSON POST requests on the shared OkHttp client and delivers results asynchronously
 * to the caller's callback. connectAPI wraps connectApiWithCallback and reduces the answer to a
 * single string for OnDataComplete. The two callback methods leave handling of the raw Response to
 * the caller.
 */
package com.valtero.api;

import android.content.Context;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Plain HTTP calls on full URLs. Results arrive on OkHttp's background thread.
 */
public class ConnectionAPI {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    public ConnectionAPI(Context context) {
    }

    /**
     * GET; the callback gets the body of a successful answer, else "Fail".
     */
    public void connectAPI(String url, final OnDataComplete onDataComplete) {
        connectApiWithCallback(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onDataComplete.onComplete("Fail");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-2xx answers and network failures both report "Fail". The body is read fully
                // as a string before the response is closed.
                if (response.isSuccessful() && response.body() != null) {
                    onDataComplete.onComplete(response.body().string());
                } else {
                    onDataComplete.onComplete("Fail");
                }
                response.close();
            }
        });
    }

    public void connectApiWithCallback(String url, Callback callback) {
        Request request = new Request.Builder().url(url).get().build();
        OkHttpService.getClient().newCall(request).enqueue(callback);
    }

    /**
     * POST of a JSON body.
     */
    public void postApiWithCallback(String url, String json, Callback callback) {
        Request request = new Request.Builder().url(url).post(RequestBody.create(json, JSON)).build();
        OkHttpService.getClient().newCall(request).enqueue(callback);
    }
}
