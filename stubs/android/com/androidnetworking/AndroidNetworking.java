/*
 * Stand-in for com.androidnetworking.AndroidNetworking of Fast Android Networking
 * (com.amitshekhar.android:android-networking), which is not served here. Working replacement
 * over OkHttp: each call starts a request builder; the built ANRequest runs the HTTP call on a
 * worker thread and answers its listeners on the main thread. No initialize() is needed.
 */
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {

    private AndroidNetworking() {
    }

    public static ANRequest.GetRequestBuilder get(String url) {
        return new ANRequest.GetRequestBuilder(url);
    }

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }

    public static ANRequest.MultiPartBuilder upload(String url) {
        return new ANRequest.MultiPartBuilder(url);
    }

    /**
     * The response body is saved as dirPath/fileName; the folder is made when missing.
     */
    public static ANRequest.DownloadBuilder download(String url, String dirPath, String fileName) {
        return new ANRequest.DownloadBuilder(url, dirPath, fileName);
    }
}
