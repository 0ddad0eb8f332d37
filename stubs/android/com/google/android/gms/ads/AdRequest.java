/*
 * Stand-in for com.google.android.gms.ads.AdRequest of Google Mobile Ads (play-services-ads,
 * Google Maven only): an ad request with no targeting, and the error code for "no fill".
 */
package com.google.android.gms.ads;

public class AdRequest {

    /** The request was valid but no ad was returned. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
