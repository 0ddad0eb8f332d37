/*
 * Stand-in for com.google.android.gms.ads.FullScreenContentCallback of Google Mobile Ads
 * (play-services-ads, Google Maven only): what a shown full-screen ad reports; each does nothing
 * unless overridden.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
