/*
 * Stand-in for com.facebook.GraphRequest of the Facebook Android SDK (not served here). Plain
 * stand-in for the one request the app makes, "/me": it is answered from the device's Facebook
 * account that the access token was granted for (see DeviceAccountLogin), with the fields asked
 * for in the "fields" parameter (id and name by default, as the Graph API does). The callback
 * runs on the main thread.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject obj, GraphResponse response);
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public Bundle getParameters() {
        return parameters;
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        String fields = parameters.getString("fields", "id,name");
        JSONObject me = DeviceAccountLogin.me(FacebookSdk.getApplicationContext(), accessToken, fields.split(","));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onCompleted(me, new GraphResponse(me));
            }
        });
    }
}
