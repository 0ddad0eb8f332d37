/*
 * Stand-in for com.androidnetworking.interfaces.DownloadListener of Fast Android Networking
 * (com.amitshekhar.android:android-networking), which is not served here. Called on the main thread
 * once the file is saved, or with the error.
 */
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

public interface DownloadListener {

    void onDownloadComplete();

    void onError(ANError anError);
}
