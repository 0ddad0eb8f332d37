package com.velvenia.clipboardmanager.utils.adsmanager

import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.velvenia.clipboardmanager.utils.checkIsPremium

private const val TAG = "BannerAdsManager"

/**
 * Puts a banner for the placement into container. onResult gets true once the banner is loaded
 * and false when it is not; a premium user gets no request, the container is hidden and onResult
 * gets false.
 */
fun loadBannerAd(container: ViewGroup, placement: BannerPlacements, onResult: ((Boolean) -> Unit)? = null) {
    if (checkIsPremium()) {
        container.removeAllViews()
        container.visibility = View.GONE
        onResult?.invoke(false)
        return
    }
    val adView = AdView(container.context)
    adView.setAdUnitId(placement.adUnitId)
    adView.setAdSize(AdSize.BANNER)
    adView.setAdListener(object : AdListener() {
        override fun onAdLoaded() {
            onResult?.invoke(true)
        }

        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            Log.d(TAG, "${placement.name} failed to load: ${loadAdError.message}")
            onResult?.invoke(false)
        }
    })
    container.removeAllViews()
    container.addView(adView)
    adView.loadAd(AdRequest.Builder().build())
}
