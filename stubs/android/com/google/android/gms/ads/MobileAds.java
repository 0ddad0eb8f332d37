/*
 * Stand-in for com.google.android.gms.ads.MobileAds of Google Mobile Ads
 * (com.google.android.gms:play-services-ads), which is served only from Google's Maven and so
 * cannot be had here. Plain stand-in: initialising only reports completion; there is no ad
 * network behind it, so every ad request of this package answers "no fill".
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    /** Domain of the errors this SDK reports. */
    public static final String ERROR_DOMAIN = "com.google.android.gms.ads";

    private MobileAds() {
    }

    /**
     * Reports completion on the main thread, as the SDK does, whatever thread it is called from.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus() {
        }));
    }
}
