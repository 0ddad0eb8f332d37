/*
 * Stand-in for com.budiyev.android.codescanner.ScanMode of the budiyev code-scanner library
 * (com.budiyev.android:code-scanner), which is not served here; there is no camera here either.
 * Plain stand-in: SINGLE stops the preview at the first code decoded, CONTINUOUS goes on
 * decoding, PREVIEW only shows the frames.
 */
package com.budiyev.android.codescanner;

public enum ScanMode {
    SINGLE,
    CONTINUOUS,
    PREVIEW
}
