package com.velvenia.clipboardmanager.core.events;

/**
 * Called when the list of clips being uploaded changes.
 */
public interface NotifyUploadRecycler {
    void notifyUploadRecycler();
}
