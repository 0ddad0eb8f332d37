package com.velvenia.clipboardmanager.core.events;

/**
 * Called when the list of clips being downloaded changes.
 */
public interface NotifyDownloadRecycler {
    void notifyDownloadRecycler();
}
