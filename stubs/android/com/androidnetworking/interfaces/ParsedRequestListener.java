/*
 * Stand-in for com.androidnetworking.interfaces.ParsedRequestListener of Fast Android Networking
 * (com.amitshekhar.android:android-networking), which is not served here. Called on the main thread
 * with the body parsed by Gson into the asked class.
 */
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

public interface ParsedRequestListener<T> {

    void onResponse(T response);

    void onError(ANError anError);
}
