/*
 * Builds Retrofit service proxies for the driver API and the chat API, sharing one lazily created
 * Gson instance and one lazily created OkHttpClient with 60-second timeouts. Each service method
 * first resolves its base URL through getRealUrl. That swaps production hosts for demo hosts when
 * the app reports demo mode, then lets url() redirect to an override backend. driverService can
 * derive a client with its own timeouts via newBuilder, which otherwise keeps the shared client's
 * settings. A new Retrofit instance and proxy are built on every call, so callers decide whether
 * to keep the returned service.
 */
package com.valtero.api

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.valtero.ValteroApp
import com.valtero.utils.LocalDateTimeTypeAdapter
import com.valtero.utils.LocalDateTypeAdapter
import java.time.LocalDate
import java.time.LocalDateTime
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class HttpClient {
    /**
     * Adapters for the java.time types let Gson read and write LocalDateTime and LocalDate fields;
     * setDateFormat governs java.util.Date values, not these types.
     */
    private val gson: Gson by lazy {
        GsonBuilder()
                .registerTypeAdapter(LocalDateTime::class.java, LocalDateTimeTypeAdapter())
                .registerTypeAdapter(LocalDate::class.java, LocalDateTypeAdapter())
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .create()
    }

    /**
     * Nothing is built until a service is first requested; both service methods reuse this
     * instance unless a timeout override is given.
     */
    private val okHttpClient: OkHttpClient by lazy {
        getClient()
    }

    /**
     * timeout is in milliseconds and applies to connect, write and read alike, so 5000 gives a
     * 5-second limit on each, while null keeps the 60-second defaults.
     */
    fun driverService(timeout: Long? = null): ApiService {
        val client = timeout?.let {
            okHttpClient.newBuilder()
                    .connectTimeout(it, TimeUnit.MILLISECONDS)
                    .writeTimeout(it, TimeUnit.MILLISECONDS)
                    .readTimeout(it, TimeUnit.MILLISECONDS)
                    .build()
        } ?: okHttpClient
        val realUrl = getRealUrl(API_PREFIX)
        return Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .baseUrl(realUrl)
                .build()
                .create(ApiService::class.java)
    }

    /**
     * Always uses the shared client; unlike driverService there is no timeout override.
     */
    fun chatService(): ChatApiService {
        val realUrl = getRealUrl(API_CHAT)
        return Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(okHttpClient)
                .baseUrl(realUrl)
                .build()
                .create(ChatApiService::class.java)
    }

    private fun getClient(): OkHttpClient = OkHttpClient.Builder().apply {
        connectTimeout(60, TimeUnit.SECONDS)
        writeTimeout(60, TimeUnit.SECONDS)
        readTimeout(60, TimeUnit.SECONDS)
    }.build()

    companion object {
        // Private, so it is reachable only through the demo substitution in getRealUrl.
        private const val API_DEMO = "https://www.courier-api.example/ws_demo/android_ws/"
        const val API_PREFIX = "https://www.courier-api.example/ws_prod_v2/android_ws/"
        const val API_CHAT = "https://chat.courier-api.example/"
        private const val API_CHAT_DEMO = "https://chatdev.courier-api.example/"
        const val SUCCESS = 200

        /**
         * When the JVM system property valtero.backend is set (e.g. "http://127.0.0.1:8089/"), it
         * replaces the scheme and host of the URL and the path is kept; otherwise the URL is
         * returned unchanged.
         */
        @JvmStatic
        fun url(url: String): String {
            val backend = System.getProperty("valtero.backend") ?: return url
            return backend.trimEnd('/') + "/" + url.substringAfter("://").substringAfter('/', "")
        }

        // In demo mode, production hosts are swapped for their demo counterparts.
        @JvmStatic
        fun getRealUrl(url: String): String {
            var realUrl = url
            if (ValteroApp.app.isDemo()) {
                realUrl = when {
                    // The prefix check runs before the chat check, and replace swaps only the
                    // matched base, so any path after it is kept.
                    realUrl.contains(API_PREFIX) -> {
                        realUrl.replace(API_PREFIX, API_DEMO)
                    }
                    realUrl.contains(API_CHAT) -> {
                        realUrl.replace(API_CHAT, API_CHAT_DEMO)
                    }
                    else -> {
                        realUrl
                    }
                }
            }
            // The backend override runs after the demo swap, so it wins over both production and
            // demo hosts.
            return url(realUrl)
        }
    }
}
