/*
 * Builds a multipart/form-data body by hand for Volley. One boundary per instance is read by both
 * getBodyContentType and getBody, so the Content-Type header and the body agree. getBody writes
 * the text parts from getParams, then the file parts from getByteData, then the closing delimiter.
 * The reply is not parsed: the whole NetworkResponse, with status and headers, goes to the
 * listener.
 */
package com.velvenia.clipboardmanager.api;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.velvenia.clipboardmanager.interfaces.OnDownloadProgress;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * A multipart/form-data POST sent with "Authorization: Bearer <token>". Subclasses give the text
 * parts through getParams() and the file parts through getByteData(); the reply is handed on as
 * the raw NetworkResponse.
 */
public class VolleyMultipartRequest extends Request<NetworkResponse> {

    private static final String twoHyphens = "--";
    private static final String lineEnd = "\r\n";
    /**
     * Final and set once at construction, so every later call that reads it sees the same value.
     */
    private final String boundary = "apiclient-" + System.currentTimeMillis();

    /**
     * Receives upload progress in percent, when set.
     */
    public static OnDownloadProgress onUploadProgress = null;

    private final String token;
    private final Response.Listener<NetworkResponse> listener;

    public VolleyMultipartRequest(String token, int method, String url,
                                  Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.token = token;
        this.listener = listener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + token);
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            // Volley's Request.getParams returns null unless a subclass overrides it, and then no
            // text part is written.
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Each text part is a delimiter line, a Content-Disposition line, a blank
                    // line, the value and a line end; e.g. name "title" with value "hi" gives
                    // --boundary, Content-Disposition: form-data; name="title", an empty line,
                    // then hi.
                    dos.writeBytes(twoHyphens + boundary + lineEnd);
                    dos.writeBytes("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + lineEnd);
                    dos.writeBytes(lineEnd);
                    // writeBytes keeps only the low byte of each char, so part headers are
                    // single-byte text, while the value is encoded with getParamsEncoding, UTF-8
                    // by default in Volley.
                    dos.write(entry.getValue().getBytes(getParamsEncoding()));
                    dos.writeBytes(lineEnd);
                }
            }
            Map<String, DataPart> data = getByteData();
            if (data != null) {
                for (Map.Entry<String, DataPart> entry : data.entrySet()) {
                    dos.writeBytes(twoHyphens + boundary + lineEnd);
                    // The filename attribute marks this part as a file; no Content-Type line is
                    // written for it.
                    dos.writeBytes("Content-Disposition: form-data; name=\"" + entry.getKey()
                            + "\"; filename=\"" + entry.getValue().fileName + "\"" + lineEnd);
                    dos.writeBytes(lineEnd);
                    dos.write(entry.getValue().data);
                    dos.writeBytes(lineEnd);
                }
            }
            // The closing delimiter ends with two more hyphens; with no parts at all the body is
            // just this line.
            dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
            return bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * File parts by form field name; none unless a subclass overrides it.
     */
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        return null;
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // The NetworkResponse itself is the result, so the listener reads statusCode, headers and
        // data directly.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        listener.onResponse(response);
    }

    /**
     * One file part: its file name and content.
     */
    public static class DataPart {
        /**
         * getBody reads these fields directly, since the enclosing class can reach a nested
         * class's private members.
         */
        private final String fileName;
        private final byte[] data;

        public DataPart(String fileName, byte[] data) {
            this.fileName = fileName;
            this.data = data;
        }
    }
}
