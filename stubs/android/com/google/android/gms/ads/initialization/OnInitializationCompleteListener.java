/*
 * Stand-in for com.google.android.gms.ads.initialization.OnInitializationCompleteListener of
 * Google Mobile Ads (play-services-ads, Google Maven only). The callback MobileAds.initialize
 * answers.
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
