/*
 * Thin wrapper over android.util.Log that takes the message first and the tag second, the reverse
 * of Log's order.
 */
package com.velvenia.clipboardmanager.others;

import android.util.Log;

public class AppLogger {

    public void info(String info, String tag)
    {
        Log.i(tag, info);
    }

    public void error(String error, String tag)
    {
        Log.e(tag, error);
    }
}
