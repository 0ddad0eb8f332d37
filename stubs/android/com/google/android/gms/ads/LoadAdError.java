/*
 * Stand-in for com.google.android.gms.ads.LoadAdError of Google Mobile Ads (play-services-ads,
 * Google Maven only): the error an ad load fails with.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
