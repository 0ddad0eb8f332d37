package com.velvenia.clipboardmanager.utils.adsmanager

import com.google.android.gms.ads.interstitial.InterstitialAd

/**
 * A loaded interstitial, kept until it is shown.
 */
class InterAdPair(var interstitialAd: InterstitialAd?) {

    fun isLoaded(): Boolean {
        return interstitialAd != null
    }
}
