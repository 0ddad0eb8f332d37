/*
 * Stand-in for com.nabinbhandari.android.permissions.Permissions of the nabinbhandari
 * Android-Permissions library (com.nabinbhandari.android:permissions), which is not served here.
 * Working replacement: check() asks the system for the permissions not yet granted and reports
 * through the PermissionHandler. From an androidx ComponentActivity the request goes through its
 * ActivityResultRegistry (no helper activity needs declaring); when the system would show a
 * rationale first, a dialog with the rationale text comes before the request; permissions refused
 * for good bring a dialog that offers the app's settings page. From any other Context nothing can
 * be asked, so the missing permissions are reported as denied.
 */
package com.nabinbhandari.android.permissions;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class Permissions {

    private static final AtomicInteger requestCount = new AtomicInteger();

    public static void check(final Context context, String[] permissions, String rationale, Options options,
                             final PermissionHandler handler) {
        final ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            handler.onGranted();
            return;
        }
        // In this stub, any Context that is not an androidx ComponentActivity gets every missing
        // permission reported as denied, and nothing is asked. A plain android.app.Activity counts
        // as such a Context. The library instead starts its own helper activity to ask from any
        // Context.
        if (!(context instanceof ComponentActivity)) {
            handler.onDenied(context, missing);
            return;
        }
        final ComponentActivity activity = (ComponentActivity) context;
        final Options dialogOptions = options != null ? options : new Options();
        boolean showRationale = false;
        for (String permission : missing) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                showRationale = true;
            }
        }
        if (rationale != null && showRationale) {
            new AlertDialog.Builder(activity)
                    .setTitle(dialogOptions.rationaleDialogTitle)
                    .setMessage(rationale)
                    .setPositiveButton(android.R.string.ok,
                            (dialog, which) -> request(activity, missing, dialogOptions, handler))
                    .setNegativeButton(android.R.string.cancel,
                            (dialog, which) -> handler.onDenied(activity, missing))
                    .setOnCancelListener(dialog -> handler.onDenied(activity, missing))
                    .show();
        } else {
            request(activity, missing, dialogOptions, handler);
        }
    }

    private static void request(final ComponentActivity activity, ArrayList<String> missing, final Options options,
                                final PermissionHandler handler) {
        final AtomicReference<ActivityResultLauncher<String[]>> launcher = new AtomicReference<>();
        launcher.set(activity.getActivityResultRegistry().register(
                "nabinbhandari_permissions_" + requestCount.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                result -> {
                    launcher.get().unregister();
                    ArrayList<String> denied = new ArrayList<>();
                    ArrayList<String> blocked = new ArrayList<>();
                    for (String permission : missing) {
                        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                            denied.add(permission);
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                                blocked.add(permission);
                            }
                        }
                    }
                    if (denied.isEmpty()) {
                        handler.onGranted();
                        return;
                    }
                    if (!blocked.isEmpty()) {
                        showSettingsDialog(activity, options);
                    }
                    handler.onDenied(activity, denied);
                }));
        launcher.get().launch(missing.toArray(new String[0]));
    }

    private static void showSettingsDialog(final ComponentActivity activity, Options options) {
        new AlertDialog.Builder(activity)
                .setTitle(options.settingsDialogTitle)
                .setMessage(options.settingsDialogMessage)
                .setPositiveButton(options.settingsText, (dialog, which) -> activity.startActivity(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null))))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Texts of the dialogs shown around the request.
     */
    public static class Options {
        String settingsText = "Settings";
        String rationaleDialogTitle = "Permissions Required";
        String settingsDialogTitle = "Permissions Required";
        String settingsDialogMessage = "Required permission(s) have been set not to ask again! "
                + "Please provide them from settings.";

        public Options setSettingsText(String settingsText) {
            this.settingsText = settingsText;
            return this;
        }

        public Options setRationaleDialogTitle(String rationaleDialogTitle) {
            this.rationaleDialogTitle = rationaleDialogTitle;
            return this;
        }

        public Options setSettingsDialogTitle(String settingsDialogTitle) {
            this.settingsDialogTitle = settingsDialogTitle;
            return this;
        }

        public Options setSettingsDialogMessage(String settingsDialogMessage) {
            this.settingsDialogMessage = settingsDialogMessage;
            return this;
        }
    }
}
