/*
 * Runs a six-page onboarding pager, then sends the user on to the next setup screen. The pager's
 * page-change listener swaps the next button between an arrow icon and "DONE". The skip and next
 * buttons either move the pager or, on the last page, clear the "ShowOnBoard" pref and pick the
 * next screen. The companion helpers share that same pref key with callers that decide whether to
 * show onboarding at all.
 */
package com.velvenia.clipboardmanager.onBoard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.velvenia.clipboardmanager.AccessibilityPermissionActivity
import com.velvenia.clipboardmanager.PermissionActivity
import com.velvenia.clipboardmanager.R
import com.velvenia.clipboardmanager.SignIn
import com.velvenia.clipboardmanager.core.ClipboardAccessibilityService
import com.velvenia.clipboardmanager.databinding.ActivityOnBoardBinding
import com.velvenia.clipboardmanager.utils.checkPermissions
import com.velvenia.clipboardmanager.utils.isAccessibilityServiceEnabled
import com.velvenia.clipboardmanager.utils.Prefs
import com.google.firebase.analytics.FirebaseAnalytics

class OnBoardActivity : AppCompatActivity() {

    lateinit var binding: ActivityOnBoardBinding

    companion object{

        /**
         * setClass replaces any target already on the caller's intent, so its extras and flags
         * carry over to this activity.
         */
        fun start(context: Context, intent: Intent) {
            intent.setClass(context, OnBoardActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * Defaults to true, so onboarding shows until setShowOnBoard(false) has been stored.
         */
        fun showOnBoard(): Boolean {
            return Prefs.getBoolean("ShowOnBoard", true)
        }

         fun setShowOnBoard(show: Boolean) {
            Prefs.putBoolean("ShowOnBoard", show)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOnBoardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        FirebaseAnalytics.getInstance(this).logEvent("AppIntroduction", null)
        // A limit of 6 is at least the page count minus one, so all six pages stay instantiated
        // while swiping.
        binding.viewPager.offscreenPageLimit = 6
        binding.viewPager.adapter = Adapter(this, binding.viewPager)
        binding.dotsIndicator.setViewPager(binding.viewPager)
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Pages 0 to 4 show an icon-only arrow, and page 5, the last of the six, shows the
            // text "DONE". For example, selecting position 5 clears the icon and sets the label.
            override fun onPageSelected(position: Int) {
                if (position < 5) {
                    binding.nextButton.text = ""
                    binding.nextButton.setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(
                            this@OnBoardActivity,
                            R.drawable.ic_arrow_small
                        ), null, null, null
                    )
                } else {
                    binding.nextButton.text = "DONE"
                    // Passing all nulls removes the arrow that was set while on the earlier pages.
                    binding.nextButton.setCompoundDrawables(null, null, null, null)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
        binding.skipButton.setOnClickListener {
            // Index 6 is past the last page, and ViewPager clamps it to index 5, so skip lands on
            // the "DONE" page.
            binding.viewPager.setCurrentItem(6, true)
        }
        binding.nextButton.setOnClickListener {
            val pos = binding.viewPager.currentItem
            if (pos < 5) {
                binding.viewPager.setCurrentItem(pos + 1, true)
            } else {
                // The flag is stored before routing, so onboarding stays off even if the user
                // backs out of the next screen.
                setShowOnBoard(false)
                val context = this
                val enabled =
                    isAccessibilityServiceEnabled(context, ClipboardAccessibilityService::class.java)
                val hasPermissions = context.checkPermissions()
                // Missing permissions send the user to PermissionActivity whatever the
                // accessibility state. With permissions granted, a disabled service leads to
                // AccessibilityPermissionActivity, and an enabled one goes straight to SignIn.
                if (hasPermissions) {
                    if (!enabled) {
                        context.startActivity(
                            Intent(
                                context,
                                AccessibilityPermissionActivity::class.java
                            )
                        )
                    } else {
                        startActivity(Intent(context, SignIn::class.java))
                    }
                }
                else {
                    startActivity(Intent(this, PermissionActivity::class.java))
                }
                // Finishing removes onboarding from the back stack, so Back does not return to it.
                finish()
            }
        }
    }

    /**
     * Serves six page views that are inflated once when the adapter is built and reused by
     * position.
     */
    class Adapter(val activity: AppCompatActivity, private val viewPager: ViewPager) : PagerAdapter() {

        private val views: Array<View> = arrayOf(
            View.inflate(activity, R.layout.onboard_screen1, null),
            View.inflate(activity, R.layout.onboard_screen2, null),
            View.inflate(activity, R.layout.onboard_screen3, null),
            View.inflate(activity, R.layout.onboard_screen4, null),
            View.inflate(activity, R.layout.onboard_screen5, null),
            View.inflate(activity, R.layout.onboard_screen6, null),
        )

        override fun isViewFromObject(view: View, other: Any): Boolean {
            // instantiateItem returns the page view itself as its key, so identity comparison
            // matches a page to its key.
            return view == other
        }

        override fun getCount(): Int {
            return views.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // position ranges from 0 to 5, matching the six inflated layouts.
            val view = views[position]
            // Detach the cached page from any previous parent before re-adding it
            if (view.parent != null) {
                (view.parent as ViewGroup).removeAllViews()
            }
            container.addView(view)
            return view
        }

        override fun getPageTitle(position: Int): CharSequence {
            // Every page has a blank title.
            return ""
        }

    }
}
