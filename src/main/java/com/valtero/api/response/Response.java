/*
 * A generic envelope that Gson fills from the JSON keys responseCode, responseDesc and result,
 * with result typed by T.
 */
package com.valtero.api.response;

import com.google.gson.annotations.SerializedName;

public class Response<T> {

    @SerializedName("responseCode")
    public int responseCode;

    @SerializedName("responseDesc")
    public String responseDesc;

    @SerializedName("result")
    public T result;

}
