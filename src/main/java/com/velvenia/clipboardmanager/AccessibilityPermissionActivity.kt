/*
 * Gates entry to the app on the clipboard accessibility service. The accept button opens the
 * system accessibility settings with request code 100. When that result comes back with the
 * service enabled, launchNextActivity sends the user to the main screen or to sign-in. The dismiss
 * button skips straight to that routing, and onAction opens the same settings page for callers
 * that use the listener interface.
 */
package com.velvenia.clipboardmanager

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import com.velvenia.clipboardmanager.core.ClipboardAccessibilityService
import com.velvenia.clipboardmanager.custom.Constants
import com.velvenia.clipboardmanager.databinding.ActivityAccessibilityPermissionBinding
import com.velvenia.clipboardmanager.interfaces.OnAccessibilityServicePermissionActionListener
import com.velvenia.clipboardmanager.utils.isAccessibilityServiceEnabled

class AccessibilityPermissionActivity : AppCompatActivity(),
    OnAccessibilityServicePermissionActionListener {

    lateinit var binding: ActivityAccessibilityPermissionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAccessibilityPermissionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.apply {
            // Dismissing does not check the service, so the user continues with it still off.
            dismiss.setOnClickListener {
                launchNextActivity()
            }
            accept.setOnClickListener {
                // If the service is already on there is nothing to grant, so the settings page is
                // skipped.
                if (!isAccessibilityServiceEnabled(
                        this@AccessibilityPermissionActivity,
                        ClipboardAccessibilityService::class.java
                    )
                ) {
                    try {
                        @Suppress("DEPRECATION")
                        startActivityForResult(
                            Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS), 100
                        )
                    } catch (e: ActivityNotFoundException) {
                        // With no settings activity to open, the exception is printed and the user
                        // stays on this screen.
                        println(e)
                    }
                } else {
                    launchNextActivity()
                }
            }
        }
    }

    private fun launchNextActivity() {
        // A stored user means a session exists, so its access token is set on the API client and
        // the device is added before the main screen opens. Otherwise sign-in opens. Both branches
        // finish this activity so Back does not return to it.
        if (Constants.UserDefaultsHelper.getUser() != null) {
            Constants.api.token = Constants.UserDefaultsHelper.getUser().token.access_token
            Constants.appDelegate.user = Constants.UserDefaultsHelper.getUser()
            Constants.appDelegate.addDevice()
            startActivity(Intent(this, BottomBar::class.java))
            finish()
        } else {
            startActivity(Intent(this, SignIn::class.java))
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the enabled check and request code 100 must hold. On versions below P nothing
        // happens and this screen stays open.
        if (isAccessibilityServiceEnabled(
                this@AccessibilityPermissionActivity,
                ClipboardAccessibilityService::class.java
            )
            && requestCode == 100
        ) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                launchNextActivity()
            }
        }
    }

    override fun onAction() {
        try {
            @Suppress("DEPRECATION")
            startActivityForResult(Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS), 100)
        } catch (e: ActivityNotFoundException) {
            println(e)
        }
    }

}
