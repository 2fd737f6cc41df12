package com.valtero.api;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of the older endpoints: a result code (200 = success), a Thai description and the
 * payload.
 */
public class ResponseMessage<T> {

    @SerializedName("code")
    private int code;

    @SerializedName("descTH")
    private String descTH;

    @SerializedName("item")
    private T item;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDescTH() {
        return descTH;
    }

    public T getItem() {
        return item;
    }
}
