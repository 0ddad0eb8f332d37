/*
 * Stand-in for com.androidnetworking.interfaces.UploadProgressListener of Fast Android Networking
 * (com.amitshekhar.android:android-networking), which is not served here. Called on the main thread
 * as the request body is written.
 */
package com.androidnetworking.interfaces;

public interface UploadProgressListener {

    void onProgress(long bytesUploaded, long totalBytes);
}
