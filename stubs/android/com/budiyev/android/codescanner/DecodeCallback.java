/*
 * Stand-in for com.budiyev.android.codescanner.DecodeCallback of the budiyev code-scanner library
 * (com.budiyev.android:code-scanner), which is not served here; there is no camera here either.
 * Plain stand-in: called on the decoder thread with each code decoded.
 */
package com.budiyev.android.codescanner;

import com.google.zxing.Result;

public interface DecodeCallback {

    void onDecoded(Result result);
}
