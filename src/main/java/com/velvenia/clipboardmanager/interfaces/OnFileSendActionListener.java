/*
 * Two-method callback in which each method takes no arguments and returns nothing.
 */
package com.velvenia.clipboardmanager.interfaces;

public interface OnFileSendActionListener {
    void onCameraAction();
    void onFileManagerAction();
}
