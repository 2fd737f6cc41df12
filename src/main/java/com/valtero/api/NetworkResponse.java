package com.valtero.api;

/**
 * Result handed to the Java repositories' listeners: status 1 with data on success, status 0 with
 * an error message (and for HTTP errors a code such as "H404") on failure.
 */
public class NetworkResponse<T> {

    public static final int SUCCESS = 1;
    public static final int ERROR = 0;

    public int status;
    public T data;
    public String errorMessage;
    public String httpCode;

    public static <T> NetworkResponse<T> success(T data) {
        NetworkResponse<T> response = new NetworkResponse<>();
        response.status = SUCCESS;
        response.data = data;
        return response;
    }

    public static <T> NetworkResponse<T> error(String errorMessage) {
        return error(errorMessage, null);
    }

    public static <T> NetworkResponse<T> error(String errorMessage, String httpCode) {
        NetworkResponse<T> response = new NetworkResponse<>();
        response.status = ERROR;
        response.errorMessage = errorMessage;
        response.httpCode = httpCode;
        return response;
    }
}
