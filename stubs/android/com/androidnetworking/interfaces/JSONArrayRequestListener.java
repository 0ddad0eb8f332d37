/*
 * Stand-in for com.androidnetworking.interfaces.JSONArrayRequestListener of Fast Android Networking
 * (com.amitshekhar.android:android-networking), which is not served here. Called on the main thread
 * with the body parsed as a JSONArray.
 */
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

import org.json.JSONArray;

public interface JSONArrayRequestListener {

    void onResponse(JSONArray response);

    void onError(ANError anError);
}
