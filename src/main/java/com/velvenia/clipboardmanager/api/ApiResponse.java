/*
 * Callback for asynchronous API results: success flag, message and typed payload.
 */
package com.velvenia.clipboardmanager.api;

public interface ApiResponse<T> {
    public void onResponse(boolean success, String message, T object);
}
