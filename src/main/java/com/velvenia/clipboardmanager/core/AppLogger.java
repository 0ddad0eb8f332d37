/*
 * Writes info and error messages to the Android log under one fixed tag through a single shared
 * instance.
 */
package com.velvenia.clipboardmanager.core;

import android.util.Log;

public class AppLogger {

    private AppLogger() {

    }

    public static AppLogger shared = new AppLogger();

    public void info(String info) {
        Log.i("CopyPaste", info);
    }

    public void error(String error) {
        Log.e("CopyPaste", error);
    }

}
