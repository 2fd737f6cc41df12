package com.valtero.api;

/**
 * Receives the body of a ConnectionAPI call on a background thread; "Fail" when the call failed.
 */
public interface OnDataComplete {
    void onComplete(String data);
}
