/*
 * Stand-in for com.snatik.storage.Storage of the snatik android-storage library
 * (com.snatik:storage), which is not served here. Working replacement: real files and folders,
 * with paths rooted at the device's external storage directory.
 */
package com.snatik.storage;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Storage {

    private static final String TAG = "Storage";

    private final Context mContext;

    public Storage(Context context) {
        mContext = context;
    }

    public String getExternalStorageDirectory() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public boolean isDirectoryExists(String path) {
        return new File(path).exists();
    }

    /**
     * Makes the folder and any missing parents; false when it already exists or cannot be made.
     */
    public boolean createDirectory(String path) {
        File directory = new File(path);
        if (directory.exists()) {
            Log.w(TAG, "Directory '" + path + "' already exists");
            return false;
        }
        return directory.mkdirs();
    }

    /**
     * Writes content as the whole file, replacing any earlier one; false when writing fails.
     */
    public boolean createFile(String path, byte[] content) {
        try (OutputStream stream = new FileOutputStream(new File(path))) {
            stream.write(content);
            stream.flush();
            return true;
        } catch (IOException e) {
            Log.e(TAG, "Failed create file", e);
            return false;
        }
    }

    public boolean deleteFile(String path) {
        return new File(path).delete();
    }
}
