package com.valtero.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valtero.utils.LocalDateTimeTypeAdapter;
import com.valtero.utils.LocalDateTypeAdapter;

import java.time.LocalDate;
import java.time.LocalDateTime;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the RxJava2 Retrofit services used by the Java code. As in HttpClient, the base URL is
 * resolved on every call, so the demo setting in force then decides the host.
 */
public class HttpManager {

    public static final Gson gson = new GsonBuilder()
            .registerTypeAdapter(LocalDateTime.class, new LocalDateTimeTypeAdapter())
            .registerTypeAdapter(LocalDate.class, new LocalDateTypeAdapter())
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            .create();

    public static DriverApiService provideDriverApiService() {
        return retrofit(HttpClient.getRealUrl(HttpClient.API_PREFIX)).create(DriverApiService.class);
    }

    public static ChatApiService provideChatApiService() {
        return retrofit(HttpClient.getRealUrl(HttpClient.API_CHAT)).create(ChatApiService.class);
    }

    private static Retrofit retrofit(String baseUrl) {
        return new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(OkHttpService.getClient())
                .baseUrl(baseUrl)
                .build();
    }
}
