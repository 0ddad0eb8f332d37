/*
 * Fetches a URL's body as raw bytes through Volley. The constructor fixes the method, URL,
 * listeners and headers; Volley reads getHeaders while sending, parseNetworkResponse keeps the
 * body as it arrived with cache data taken from the reply headers, and deliverResponse hands those
 * bytes to the listener.
 */
package com.velvenia.clipboardmanager.api;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Downloads a resource as raw bytes, sending exactly the given headers.
 */
public class VolleyDownloadRequest extends Request<byte[]> {

    private final Response.Listener<byte[]> listener;
    private final Map<String, String> headers;

    public VolleyDownloadRequest(int method, String url, Response.Listener<byte[]> listener,
                                 Response.ErrorListener errorListener, HashMap<String, String> headers) {
        super(method, url, errorListener);
        this.listener = listener;
        // The map is stored as given and returned as the whole header set, so nothing such as an
        // Authorization header is added here.
        this.headers = headers;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers;
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(byte[] response) {
        listener.onResponse(response);
    }
}
