/*
 * Stand-in for com.nabinbhandari.android.permissions.PermissionHandler of the nabinbhandari
 * Android-Permissions library (com.nabinbhandari.android:permissions), which is not served here.
 * Working replacement: Permissions.check calls onGranted when every permission asked is granted,
 * otherwise onDenied with the ones refused.
 */
package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

public abstract class PermissionHandler {

    public abstract void onGranted();

    /**
     * By default only logs the refused permissions.
     */
    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
        Log.d("Permissions", "Denied: " + deniedPermissions);
    }
}
