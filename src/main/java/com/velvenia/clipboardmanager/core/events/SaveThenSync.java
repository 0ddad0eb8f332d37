package com.velvenia.clipboardmanager.core.events;

import android.content.ClipData;
import android.content.Context;

/**
 * Saves the given clipboard data first, then syncs it.
 */
public interface SaveThenSync {
    void saveFirstCallBack(ClipData data, Context context);
}
