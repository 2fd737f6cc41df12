package com.valtero.api;

/**
 * URL helper for the Java callers; the same rules as HttpClient.getRealUrl.
 */
public class API {

    public static String getRealUrl(String url) {
        return HttpClient.getRealUrl(url);
    }
}
