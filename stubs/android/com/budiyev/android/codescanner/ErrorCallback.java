/*
 * Stand-in for com.budiyev.android.codescanner.ErrorCallback of the budiyev code-scanner library
 * (com.budiyev.android:code-scanner), which is not served here; there is no camera here either.
 * Plain stand-in: called on the decoder thread when there is no frame to scan.
 */
package com.budiyev.android.codescanner;

public interface ErrorCallback {

    void onError(Throwable error);
}
