/*
 * Shows which runtime permissions are still missing, asks for them, and then moves the user on.
 * onCreate hides the camera and storage rows that are already granted. The grant button runs
 * getNecessaryPermission, whose callback goes either to AccessibilityPermissionActivity when the
 * clipboard accessibility service is off or to launchNextActivity, which picks the main screen or
 * sign-in from the stored user. onAction and onActivityResult share request code 100 for the
 * accessibility settings round trip.
 */
package com.velvenia.clipboardmanager

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Toast
import android.content.ActivityNotFoundException
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.velvenia.clipboardmanager.core.ClipboardAccessibilityService
import com.velvenia.clipboardmanager.custom.Constants
import com.velvenia.clipboardmanager.databinding.ActivityPermissionBinding
import com.velvenia.clipboardmanager.interfaces.OnAccessibilityServicePermissionActionListener
import com.velvenia.clipboardmanager.utils.checkPermissions
import com.velvenia.clipboardmanager.utils.isAccessibilityServiceEnabled
import com.nabinbhandari.android.permissions.PermissionHandler
import com.nabinbhandari.android.permissions.Permissions

class PermissionActivity : AppCompatActivity(),

    OnAccessibilityServicePermissionActionListener {

    lateinit var binding: ActivityPermissionBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPermissionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The camera row follows checkPermissions. The storage row follows checkStoragePermission,
        // which returns true above Android Q, so on those versions that row never shows.
        if (checkPermissions(this)) {
            binding.cameraPermissionLayout.visibility = View.GONE
        } else {
            binding.cameraPermissionLayout.visibility = View.VISIBLE
        }
        if (checkStoragePermission()){
            binding.storagePermissionLayout.visibility = View.GONE
        }else{
            binding.storagePermissionLayout.visibility = View.VISIBLE
        }
        binding.apply {

            // Skipping goes directly to routing and leaves any missing permission or the
            // accessibility service unrequested.
            tvSkipPermissions.setOnClickListener {
                launchNextActivity()
            }
            grantButton.setOnClickListener {
                getNecessaryPermission {
                    // This runs only from the granted callback. This activity finishes in both
                    // branches, so Back does not return to it.
                    if (!isAccessibilityServiceEnabled(this@PermissionActivity,
                            ClipboardAccessibilityService::class.java)){
                        val intent = Intent(this@PermissionActivity,AccessibilityPermissionActivity::class.java)
                        startActivity(intent)
                        finish()
                    }else{
                        launchNextActivity()
                    }
                }

            } }
    }
    /**
     * On API 29 and below, storage counts as granted only when both read and write are granted.
     * For example, read granted with write denied gives false and keeps the storage row visible.
     * From API 30 it returns true without checking.
     */
    private fun checkStoragePermission():Boolean{
        return if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED)
        } else {
            true
        }
    }
    private fun getNecessaryPermission(granted: () -> Unit){

        // Camera is requested on every version. On Q and below the array is replaced with camera
        // plus both storage permissions, and the message names storage too.
        var neededPermissions = arrayOf<String>(Manifest.permission.CAMERA)
        val options = Permissions.Options().setRationaleDialogTitle("Permissions Denied")
                .setSettingsDialogTitle("Permissions Denied")
                .setSettingsDialogMessage("To use all features of the app, please allow Camera Permission:\n" +
                        "Go to your device's Settings.\n" +
                        "Select \"Permissions.\"\n" +
                        "Enable Camera permissions.\n" +
                        "This will allow the app to function properly.")
                .setSettingsText("Go to settings")
        var message = "To use all features of the app, please allow Camera Permission"
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q){
            neededPermissions = arrayOf<String>(Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)
            options.setRationaleDialogTitle("Permissions Denied")
                .setSettingsDialogTitle("Permissions Denied")
                .setSettingsDialogMessage("To use all features of the app, please allow Camera Permission:\n" +
                        "Go to your device's Settings.\n" +
                        "Select \"Permissions.\"\n" +
                        "Enable Camera permissions.\n" +
                        "This will allow the app to function properly.")
                .setSettingsText("Go to settings")
             message = "To use all features of the app, please allow Camera and Storage Permission"
        }
        // The handler carries the library result back. onGranted runs the caller's callback, while
        // a denial only shows a toast, leaving the user on this screen to try again or skip.
        Permissions.check(this, neededPermissions, message,
            options, object : PermissionHandler(){
                override fun onGranted() {
                    granted()
                }

                override fun onDenied(
                    context: Context,
                    deniedPermissions: java.util.ArrayList<String>
                ) {
                    // The toast appears only when at least one permission is listed as denied.
                    if (deniedPermissions.isNotEmpty()){
                        Toast.makeText(this@PermissionActivity, "Please allow all permissions", Toast.LENGTH_SHORT).show()
                    }
                }
            })
    }

    internal fun launchNextActivity() {
        // With a stored user, its access token goes on the API client and the user on the app
        // delegate before the device is added and the main screen opens. Without one, sign-in
        // opens.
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
        // The next screen launches only when request code 100 comes back with the service enabled
        // on Android P or newer. Otherwise the screen stays as it is.
        if (isAccessibilityServiceEnabled(
                this@PermissionActivity,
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
        // Request code 100 ties this settings launch to the check in onActivityResult. If no
        // settings activity exists, the exception is only printed.
        try {
            @Suppress("DEPRECATION")
            startActivityForResult(Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS), 100)
        } catch (e: ActivityNotFoundException) {
            println(e)
        }
    }

}
