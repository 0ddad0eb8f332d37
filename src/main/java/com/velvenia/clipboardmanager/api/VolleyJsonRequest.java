/*
 * Lets one class serve both signed and unsigned calls. The token is fixed at construction, the
 * JsonObjectRequest superclass encodes the body and parses the reply into a JSONObject, and
 * getHeaders decides for each request whether the bearer header goes out.
 */
package com.velvenia.clipboardmanager.api;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A JSON object request that, when given a token, sends it as "Authorization: Bearer <token>".
 */
public class VolleyJsonRequest extends JsonObjectRequest {

    private final String token;

    public VolleyJsonRequest(String token, int method, String url, JSONObject jsonRequest,
                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.token = token;
    }

    /**
     * Sends no Authorization header.
     */
    public VolleyJsonRequest(int method, String url, JSONObject jsonRequest,
                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Passes a null token, which getHeaders reads as no header at all.
        this(null, method, url, jsonRequest, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>();
        // With a null token the map stays empty; with token "abc" it holds the single entry
        // Authorization: Bearer abc.
        if (token != null) {
            headers.put("Authorization", "Bearer " + token);
        }
        return headers;
    }
}
