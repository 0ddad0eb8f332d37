/*
 * Volley's JsonArrayRequest with a bearer token added: the superclass sends the optional array
 * body and parses the reply into a JSONArray for the listener, while getHeaders supplies the
 * authorization.
 */
package com.velvenia.clipboardmanager.api;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonArrayRequest;

import org.json.JSONArray;

import java.util.HashMap;
import java.util.Map;

/**
 * A request whose reply is a top-level JSON array, sent with "Authorization: Bearer <token>".
 */
public class VolleyJsonArrayRequest extends JsonArrayRequest {

    private final String token;

    public VolleyJsonArrayRequest(String token, int method, String url, JSONArray jsonRequest,
                                  Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.token = token;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A new map on each call, holding only the Authorization header, built from the token
        // fixed at construction.
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + token);
        return headers;
    }
}
