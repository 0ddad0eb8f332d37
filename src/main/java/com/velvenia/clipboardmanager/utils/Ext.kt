package com.velvenia.clipboardmanager.utils

import android.Manifest
import android.accessibilityservice.AccessibilityService
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.media.MediaScannerConnection
import android.net.ConnectivityManager
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.widget.ImageView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.velvenia.clipboardmanager.core.FileHandler
import com.velvenia.clipboardmanager.premium.AppPurchase
import java.io.File

private const val NOTIFICATION_PERMISSION_REQUEST_CODE = 101

/**
 * Premium means AppPurchase holds at least one subscription in Prefs "purchases".
 */
fun checkIsPremium(): Boolean {
    return AppPurchase.getPurchases().isNotEmpty()
}

/**
 * The permissions PermissionActivity asks for: camera always, and storage up to Q.
 */
private fun necessaryPermissions(): Array<String> {
    return if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
        arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    } else {
        arrayOf(Manifest.permission.CAMERA)
    }
}

/**
 * True when every permission PermissionActivity asks for is granted.
 */
fun checkPermissions(context: Context): Boolean {
    return necessaryPermissions().all {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }
}

fun Activity.checkPermissions(): Boolean {
    return checkPermissions(this)
}

/**
 * True when the system lists this app's service among the enabled accessibility services.
 */
fun isAccessibilityServiceEnabled(context: Context, service: Class<out AccessibilityService>): Boolean {
    val expected = ComponentName(context, service)
    val enabledServices = Settings.Secure.getString(context.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES)
        ?: return false
    val splitter = TextUtils.SimpleStringSplitter(':')
    splitter.setString(enabledServices)
    while (splitter.hasNext()) {
        val enabled = ComponentName.unflattenFromString(splitter.next())
        if (enabled != null && enabled == expected) {
            return true
        }
    }
    return false
}

@Suppress("DEPRECATION")
fun isInternetConnected(context: Context): Boolean {
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val networkInfo = connectivityManager.activeNetworkInfo
    return networkInfo != null && networkInfo.isConnected
}

/**
 * Posted to the main thread, so it may be called from any thread.
 */
fun showToast(context: Context, message: String) {
    Handler(Looper.getMainLooper()).post {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}

fun Activity.showToast(message: String) {
    showToast(this, message)
}

/**
 * Loads the image at url into this view through Glide. centerCrop true crops the image to fill
 * the view; false fits it inside.
 */
fun ImageView.glideLarge(url: String, centerCrop: Boolean) {
    val request = Glide.with(this).load(url)
    if (centerCrop) {
        request.centerCrop().into(this)
    } else {
        request.fitCenter().into(this)
    }
}

/**
 * Asks for POST_NOTIFICATIONS (a runtime permission from Android 13) unless it is already granted.
 */
fun getNotificationPermission(activity: Activity) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
        ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
    ) {
        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.POST_NOTIFICATIONS), NOTIFICATION_PERMISSION_REQUEST_CODE)
    }
}

/**
 * Scans the downloaded clip files so the gallery and other media apps list them.
 */
@Suppress("DEPRECATION")
fun refreshGallery(context: Context) {
    val clipsDirectory = File(Environment.getExternalStorageDirectory(), FileHandler.CLIPS_DIRECTORY)
    val files = clipsDirectory.listFiles() ?: return
    val paths = files.filter { it.isFile }.map { it.absolutePath }.toTypedArray()
    if (paths.isNotEmpty()) {
        MediaScannerConnection.scanFile(context, paths, null, null)
    }
}
