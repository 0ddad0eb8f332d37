package com.velvenia.clipboardmanager.core.events;

/**
 * Raised when a copied text is longer than a free user may save.
 */
public interface AlertCallBack {
    void onAlert();
}
