/*
 * Stand-in for com.google.android.gms.ads.initialization.InitializationStatus of Google Mobile
 * Ads (play-services-ads, Google Maven only). The app reads nothing from it, so it has no members.
 */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
