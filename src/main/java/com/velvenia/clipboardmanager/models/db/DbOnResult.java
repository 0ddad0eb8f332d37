/*
 * Generic callback passing a success flag, a message and a typed result, and it may throw
 * IOException.
 */
package com.velvenia.clipboardmanager.models.db;

import java.io.IOException;

public interface DbOnResult<T> {
    void onReturn(Boolean success, String message, T result) throws IOException;
}
