/*
 * Single-method callback that takes no arguments and returns nothing.
 */
package com.velvenia.clipboardmanager.interfaces;

public interface OnAccessibilityServicePermissionActionListener {
    void onAction();
}
