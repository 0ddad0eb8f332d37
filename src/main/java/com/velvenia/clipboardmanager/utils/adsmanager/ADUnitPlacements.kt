package com.velvenia.clipboardmanager.utils.adsmanager

/**
 * Full-screen ad placements, each with the ad unit it requests.
 */
enum class ADUnitPlacements(val adUnitId: String) {
    // Google's published test unit for interstitials.
    INTER_AD("ca-app-pub-3940256099942544/1033173712")
}
