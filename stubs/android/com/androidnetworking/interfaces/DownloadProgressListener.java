/*
 * Stand-in for com.androidnetworking.interfaces.DownloadProgressListener of Fast Android Networking
 * (com.amitshekhar.android:android-networking), which is not served here. Called on the main thread
 * as the response body is saved.
 */
package com.androidnetworking.interfaces;

public interface DownloadProgressListener {

    void onProgress(long bytesDownloaded, long totalBytes);
}
