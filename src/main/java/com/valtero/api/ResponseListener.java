package com.valtero.api;

/**
 * Receives the result of one call of a Java repository.
 */
public interface ResponseListener<T> {
    void onResponse(NetworkResponse<T> response);
}
