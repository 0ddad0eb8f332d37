/*
 * Gives one shared helper for clip files stored under a "copypaste" folder at the root of external
 * storage, plus a storage-permission request. Every file method builds its path the same way, as
 * external storage directory, separator, CLIPS_DIRECTORY, separator, name, using a new Storage
 * made from the application context. The permission check runs on the main thread and records a
 * grant in isPermitted.
 */
package com.velvenia.clipboardmanager.core;

import android.Manifest;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.velvenia.clipboardmanager.api.AppDelegate;
import com.velvenia.clipboardmanager.custom.Constants;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.snatik.storage.Storage;

import java.io.File;

public class FileHandler {
    /**
     * Created eagerly; the private constructor means this is the only instance.
     */
    public static FileHandler shared = new FileHandler();
    public static String CLIPS_DIRECTORY = "copypaste";
    private static String PERMISSION_RATIONALE = "Please allow permission to save clips!";

    private boolean isPermitted = false;

    private FileHandler() {
    }

    public void checkPermission(final Context context) {
        // Posting to the main looper lets callers start the check from any thread while the
        // permission request runs on the UI thread.
        new Handler(Looper.getMainLooper()).post(() -> {
                    // Only onGranted is overridden, so a denial leaves isPermitted as it was,
                    // false unless granted before.
                    Permissions.check(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_RATIONALE, null,
                            new PermissionHandler() {
                                @Override
                                public void onGranted() {
                                    isPermitted = true;
                                }
                            });
                }
        );
    }

    /**
     * Writes the file to CLIPS_DIRECTORY, creating the directory first if needed. Any
     * exception is logged and reported as false.
     */
    public boolean saveFile(String name, byte[] data) {
        try {
            Storage storage = new Storage(AppDelegate.shared().getApplicationContext());
            String path = storage.getExternalStorageDirectory() + File.separator + CLIPS_DIRECTORY;
            // The directory is created on first use, so callers need not prepare it.
            if (!storage.isDirectoryExists(path)) {
                storage.createDirectory(path);
            }
            // Returns Storage's own success flag; an existing file of the same name goes to
            // createFile as given.
            return storage.createFile(path + File.separator + name, data);
        } catch (Exception e) {
            Constants.log.error("FileHandler.saveFile error :" + e.getLocalizedMessage());
            return false;
        }

    }

    /**
     * Builds the path only and does not check that the file exists; returns null if building it
     * throws.
     */
    public String getFilePath(String name) {
        try {
            Storage storage = new Storage(AppDelegate.shared().getApplicationContext());
            String path = storage.getExternalStorageDirectory() + File.separator + CLIPS_DIRECTORY;
            return path + File.separator + name;
        } catch (Exception e) {
            Constants.log.error("FileHandler.getFile error :" + e.getLocalizedMessage());
            return null;
        }

    }
    /**
     * Has no try block, so a failure here goes to the caller; the result is a file-scheme uri to
     * the same path getFilePath builds.
     */
    public Uri getUri(String name) {
            Storage storage = new Storage(AppDelegate.shared().getApplicationContext());
            String path = storage.getExternalStorageDirectory() + File.separator + CLIPS_DIRECTORY;
            return Uri.fromFile(new File(path + File.separator + name));
    }
    /**
     * Returns Storage's result, or false after logging if the call throws.
     */
    public boolean deleteFile(String name) {
        try {
            Storage storage = new Storage(AppDelegate.shared().getApplicationContext());
            String path = storage.getExternalStorageDirectory() + File.separator + CLIPS_DIRECTORY;
            return storage.deleteFile(path + File.separator + name);
        } catch (Exception e) {
            Constants.log.error("FileHandler.deleteFile error :" + e.getLocalizedMessage());
            return false;
        }
    }


}
