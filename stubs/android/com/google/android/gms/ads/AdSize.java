/*
 * Stand-in for com.google.android.gms.ads.AdSize of Google Mobile Ads (play-services-ads, Google
 * Maven only): a banner size in dp.
 */
package com.google.android.gms.ads;

public final class AdSize {

    /** The standard 320x50 dp banner. */
    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
