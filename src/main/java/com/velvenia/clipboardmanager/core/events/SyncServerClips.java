package com.velvenia.clipboardmanager.core.events;

/**
 * Asks the screen that set it to fetch the server's clips.
 */
public interface SyncServerClips {
    void callBack();
}
