/*
 * Stand-in for com.androidnetworking.interfaces.JSONObjectRequestListener of Fast Android
 * Networking (com.amitshekhar.android:android-networking), which is not served here. Called on the
 * main thread with the body parsed as a JSONObject.
 */
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

import org.json.JSONObject;

public interface JSONObjectRequestListener {

    void onResponse(JSONObject response);

    void onError(ANError anError);
}
