/*
 * Shows a splash screen that loads a banner and an interstitial ad, runs a timed progress
 * animator, and then opens the next screen. onCreate posts a delayed runnable, starts both ad
 * loads and starts the animator. The runnable, the animator's end, and onPostResume after an ad
 * closes all lead to launchActivity. The flags isInterAdLoaded, isAdClosed and isHandlerPaused
 * carry ad and lifecycle state between the ad callbacks, the animator listeners and the lifecycle
 * methods. launchActivity picks the destination from the saved user, the permissions, the
 * accessibility service and the onboarding state, then finishes this activity.
 */
package com.velvenia.clipboardmanager

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.velvenia.clipboardmanager.core.ClipboardAccessibilityService
import com.velvenia.clipboardmanager.custom.Constants
import com.velvenia.clipboardmanager.databinding.ActivitySplashBinding
import com.velvenia.clipboardmanager.onBoard.OnBoardActivity
import com.velvenia.clipboardmanager.utils.Prefs
import com.velvenia.clipboardmanager.utils.adsmanager.ADUnitPlacements
import com.velvenia.clipboardmanager.utils.adsmanager.BannerPlacements
import com.velvenia.clipboardmanager.utils.adsmanager.InterAdPair
import com.velvenia.clipboardmanager.utils.adsmanager.loadBannerAd
import com.velvenia.clipboardmanager.utils.adsmanager.loadInterstitialAd
import com.velvenia.clipboardmanager.utils.checkIsPremium
import com.velvenia.clipboardmanager.utils.checkPermissions
import com.velvenia.clipboardmanager.utils.isAccessibilityServiceEnabled
import com.velvenia.clipboardmanager.utils.isInternetConnected
import com.google.android.gms.ads.MobileAds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class Splash : AppCompatActivity() {
    lateinit var binding: ActivitySplashBinding
    var interSplashAdPair: InterAdPair? = null
    private var isInterAdLoaded: Boolean = false
    private var isAdClosed: Boolean = false
    /**
     * Sets both the animator's end value and its duration in milliseconds, so the animated value
     * tracks elapsed time. It starts at 12000 and initDefault cuts it to 3000 when there is no
     * connection or the user is premium.
     */
    private var MAX_PROGRESS: Long = 12000L
    private var animator: ValueAnimator? = null
    private var handler: Handler? = Handler()
    private var runnable: Runnable? = null
    /**
     * Set by onPause and by the animator update listener. While it is true, onResume posts the
     * runnable again with a 1 s delay.
     */
    private var isHandlerPaused: Boolean = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        runnable = Runnable {
            launchActivity()
        }

        // Opens the next screen after 2 s; onPause removes this post and sets isHandlerPaused, so
        // onResume posts it again.
        handler?.postDelayed(runnable!!, 2000L)
        loadSplashBannerAd()
        loadAds()
        initDefault()

        // Initialises the Mobile Ads SDK from an IO coroutine; the empty lambda is the completion
        // listener and does nothing.
        CoroutineScope(Dispatchers.IO).launch {
            MobileAds.initialize(applicationContext) {}
        }
    }

    private fun loadSplashBannerAd() {
        // For premium users the banner is hidden and no banner request is made.
        if (checkIsPremium()) {
            binding.splashBannerAdView.visibility = View.GONE
        } else {
            binding.splashBannerAdView.visibility = View.VISIBLE
            loadBannerAd(binding.splashBannerAdView, BannerPlacements.BANNER_AD)
        }
    }

    private fun loadAds() {
        // A failed load also sets isInterAdLoaded, but interSplashAdPair stays null, so the
        // animator check never passes. onOtherCondition sets isAdClosed without an ad, so the next
        // onPostResume launches the next screen.
        loadInterstitialAd(
            this,
            ADUnitPlacements.INTER_AD,
            askPermission = false,
            onAdLoaded = {
                interSplashAdPair = it
                isInterAdLoaded = true
            },
            onAdClose = {
                isAdClosed = true
                binding.root.visibility = View.INVISIBLE
            },
            onAdLoadFailed = {
                isInterAdLoaded = true
            },
            onOtherCondition = {
                isAdClosed = true
            })
    }

     override fun onPostResume() {
        super.onPostResume()
        // Runs each time the activity returns to the foreground, including after the interstitial
        // is dismissed and onAdClose has set isAdClosed.
        if (isAdClosed) launchActivity()
    }

    private fun initDefault() {
        // Clears the listeners from any earlier animator before a new one replaces it.
        animator?.removeAllUpdateListeners()
        animator?.removeAllListeners()

        // With the default, the animation runs 0..12000 over 12 s. When offline or premium, it
        // runs 0..3000 over 3 s and the "ads" label is hidden.
        if (!isInternetConnected(this) || checkIsPremium()) {
            binding.tvAds.visibility = View.GONE
            MAX_PROGRESS = 3000L
        }
        animator = ValueAnimator.ofInt(0, MAX_PROGRESS.toInt())
        animator?.let { animator ->
            animator.duration = MAX_PROGRESS
            animator.addUpdateListener {
                // Checked on every animation frame. On each frame where the ad is ready, the
                // runnable is posted again with a 1 s delay.
                if (isInterAdLoaded && interSplashAdPair != null && interSplashAdPair!!.isLoaded()) {
                    isHandlerPaused = true
                    runnable?.let { handler?.postDelayed(it, 1000L) }
                }
            }
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    launchActivity()
                }
            })
            animator.start()
        }
    }

    /**
     * With a saved user, the order of checks is permissions, then accessibility service, then
     * BottomBar after the session is set up. With no user, onboarding is shown first when it is
     * due; otherwise the same permission checks lead to SignIn.
     */
    private fun launchActivity() {
         val isAccessibilityEnabled =
            isAccessibilityServiceEnabled(this, ClipboardAccessibilityService::class.java)
        if (Constants.UserDefaultsHelper.user != null) {
            if (checkPermissions(this)) {
                if (!isAccessibilityEnabled) {
                    startActivity(Intent(this, AccessibilityPermissionActivity::class.java))
                } else {
                    // The API token and the app delegate's user are both set before addDevice is
                    // called.
                    Constants.api.token = Constants.UserDefaultsHelper.user!!.token.access_token
                    Constants.appDelegate.user = Constants.UserDefaultsHelper.user!!
                    Constants.appDelegate.addDevice()
                    startActivity(Intent(this, BottomBar::class.java))
                }
            } else {
                startActivity(Intent(this, PermissionActivity::class.java))
            }
        } else {
            if (OnBoardActivity.showOnBoard()) {
                startActivity(Intent(this, OnBoardActivity::class.java))
            } else {
                if (checkPermissions(this)) {
                    if (!isAccessibilityEnabled) {
                        startActivity(Intent(this, AccessibilityPermissionActivity::class.java))
                    } else {
                        startActivity(Intent(this, SignIn::class.java))
                    }
                } else {
                    startActivity(Intent(this, PermissionActivity::class.java))
                }
            }
        }
        // Every branch ends here, so the splash screen is removed from the back stack.
        finish()
    }

    private fun isFirstRun(): Boolean {
        // Returns true when the "IsFirstRun" key has never been stored.
        return Prefs.getBoolean("IsFirstRun", true)
    }

    override fun onResume() {
        super.onResume()
        // Continues the animation from where onPause stopped it, rather than restarting it.
        animator?.resume()
        if (isHandlerPaused) {
            runnable?.let { handler?.postDelayed(it, 1000L) }
        }
    }

    override fun onPause() {
        super.onPause()
        animator?.pause()
        runnable?.let { handler?.removeCallbacks(it) }
        isHandlerPaused = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the listeners keeps the animation's end from calling launchActivity after
        // destruction; the pending runnable is also dropped.
        animator?.removeAllUpdateListeners()
        animator?.removeAllListeners()
        runnable?.let { handler?.removeCallbacks(it) }
    }

}
