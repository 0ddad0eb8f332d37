/*
 * Stand-in for com.budiyev.android.codescanner.AutoFocusMode of the budiyev code-scanner library
 * (com.budiyev.android:code-scanner), which is not served here; there is no camera here either.
 * Plain stand-in: the auto focus modes (kept, as there is no lens to focus).
 */
package com.budiyev.android.codescanner;

public enum AutoFocusMode {
    SAFE,
    CONTINUOUS
}
