/*
 * Stand-in for com.androidnetworking.error.ANError of Fast Android Networking
 * (com.amitshekhar.android:android-networking), which is not served here. Working replacement:
 * carries the HTTP status code, the error body and a detail word naming what went wrong.
 */
package com.androidnetworking.error;

import okhttp3.Response;

public class ANError extends Exception {

    public static final String CONNECTION_ERROR = "connectionError";
    public static final String PARSE_ERROR = "parseError";
    public static final String RESPONSE_FROM_SERVER_ERROR = "responseFromServerError";

    private String errorBody;

    private int errorCode = 0;

    private String errorDetail;

    private Response response;

    public ANError(Throwable throwable) {
        super(throwable);
    }

    public ANError(Response response) {
        this.response = response;
    }

    public Response getResponse() {
        return response;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    public void setErrorDetail(String errorDetail) {
        this.errorDetail = errorDetail;
    }

    public String getErrorBody() {
        return errorBody;
    }

    public void setErrorBody(String errorBody) {
        this.errorBody = errorBody;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
