package com.velvenia.clipboardmanager.utils.adsmanager

import android.content.Context
import android.util.Log
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.velvenia.clipboardmanager.utils.checkIsPremium
import com.velvenia.clipboardmanager.utils.isInternetConnected

private const val TAG = "InterAdsManager"

/**
 * Requests an interstitial for the placement. onAdLoaded gets the loaded ad, onAdClose runs when
 * the shown ad is dismissed and onAdLoadFailed when the request fails. A premium user or a device
 * without a connection gets no request at all: onOtherCondition runs instead.
 *
 * askPermission: every caller passes false and nothing says what it would ask, so it does not
 * change the request.
 */
fun loadInterstitialAd(
    context: Context,
    placement: ADUnitPlacements,
    askPermission: Boolean,
    onAdLoaded: ((InterAdPair) -> Unit)?,
    onAdClose: (() -> Unit)?,
    onAdLoadFailed: (() -> Unit)?,
    onOtherCondition: (() -> Unit)?
) {
    if (checkIsPremium() || !isInternetConnected(context)) {
        onOtherCondition?.invoke()
        return
    }
    InterstitialAd.load(context, placement.adUnitId, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
        override fun onAdLoaded(interstitialAd: InterstitialAd) {
            interstitialAd.setFullScreenContentCallback(object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    onAdClose?.invoke()
                }
            })
            onAdLoaded?.invoke(InterAdPair(interstitialAd))
        }

        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            Log.d(TAG, "${placement.name} failed to load: ${loadAdError.message}")
            onAdLoadFailed?.invoke()
        }
    })
}
