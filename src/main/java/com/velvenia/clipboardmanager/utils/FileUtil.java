package com.velvenia.clipboardmanager.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;

/**
 * Copies content that has no file path of its own (for example a document picked through the
 * system picker) into the app's cache, so it can be handled as a File.
 */
public class FileUtil {
    private static final int EOF = -1;
    private static final int DEFAULT_BUFFER_SIZE = 1024 * 4;

    private FileUtil() {
    }

    /**
     * The copy keeps the content's display name, so its extension survives. A failed read or write
     * is rethrown unchecked, since the callers call this outside any try.
     */
    public static File from(Context context, Uri uri) {
        File tempFile = new File(context.getCacheDir(), getFileName(context, uri));
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(tempFile)) {
            if (inputStream == null) {
                throw new IOException("Cannot open " + uri);
            }
            copy(inputStream, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return tempFile;
    }

    /**
     * The name the content provider gives, or else the last segment of the uri.
     */
    private static String getFileName(Context context, Uri uri) {
        String result = null;
        if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (index >= 0) {
                        result = cursor.getString(index);
                    }
                }
            }
        }
        if (result == null) {
            result = uri.getLastPathSegment();
        }
        if (result == null) {
            result = "file";
        }
        // A name is kept to its last path segment so it cannot lead out of the cache directory.
        int cut = result.lastIndexOf(File.separatorChar);
        if (cut != -1) {
            result = result.substring(cut + 1);
        }
        return result;
    }

    private static long copy(InputStream input, OutputStream output) throws IOException {
        long count = 0;
        int n;
        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
        while (EOF != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }
}
