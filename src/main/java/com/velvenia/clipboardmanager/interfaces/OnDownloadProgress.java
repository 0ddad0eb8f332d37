/*
 * One-method callback that receives a long value, named total, from its caller.
 */
package com.velvenia.clipboardmanager.interfaces;

public interface OnDownloadProgress {
    void showProgress(long total);
}
