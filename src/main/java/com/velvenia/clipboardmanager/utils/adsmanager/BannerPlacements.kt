package com.velvenia.clipboardmanager.utils.adsmanager

/**
 * Banner placements, each with the ad unit it requests.
 */
enum class BannerPlacements(val adUnitId: String) {
    // Google's published test unit for banners.
    BANNER_AD("ca-app-pub-3940256099942544/6300978111")
}
