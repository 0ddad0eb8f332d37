package com.velvenia.clipboardmanager.utils.adsmanager

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.velvenia.clipboardmanager.utils.checkIsPremium

/**
 * Shows an app-open ad each time the app comes back to the foreground. An ad is requested when
 * the manager is made and again after each one is shown; a premium user gets none.
 */
class AppOpenManager(private val application: Application) : Application.ActivityLifecycleCallbacks {

    companion object {
        private const val TAG = "AppOpenManager"

        // Google's published test unit for app-open ads.
        private const val AD_UNIT_ID = "ca-app-pub-3940256099942544/9257395921"
    }

    private var appOpenAd: AppOpenAd? = null
    private var isLoadingAd = false
    private var isShowingAd = false

    /**
     * Activities seen starting and not yet stopped. An activity already in front when the manager
     * is made is not in it, so the app counts as in the background only once a stop leaves it
     * empty.
     */
    private val startedActivities = HashSet<Activity>()
    private var isInBackground = false

    init {
        application.registerActivityLifecycleCallbacks(this)
        fetchAd()
    }

    private fun fetchAd() {
        if (isLoadingAd || appOpenAd != null || checkIsPremium()) {
            return
        }
        isLoadingAd = true
        AppOpenAd.load(application, AD_UNIT_ID, AdRequest.Builder().build(), object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(ad: AppOpenAd) {
                isLoadingAd = false
                appOpenAd = ad
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                isLoadingAd = false
                Log.d(TAG, "App open ad failed to load: ${loadAdError.message}")
            }
        })
    }

    private fun showAdIfAvailable(activity: Activity) {
        val ad = appOpenAd
        if (isShowingAd || checkIsPremium()) {
            return
        }
        if (ad == null) {
            fetchAd()
            return
        }
        ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                appOpenAd = null
                isShowingAd = false
                fetchAd()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                appOpenAd = null
                isShowingAd = false
                fetchAd()
            }
        })
        isShowingAd = true
        ad.show(activity)
    }

    fun onDestroy() {
        application.unregisterActivityLifecycleCallbacks(this)
        startedActivities.clear()
        appOpenAd = null
    }

    override fun onActivityStarted(activity: Activity) {
        // The first activity to start after the app went to the background brings it back.
        startedActivities.add(activity)
        if (isInBackground) {
            isInBackground = false
            showAdIfAvailable(activity)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        startedActivities.remove(activity)
        // A rotation stops and restarts the activity without leaving the app.
        if (startedActivities.isEmpty() && !activity.isChangingConfigurations) {
            isInBackground = true
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
