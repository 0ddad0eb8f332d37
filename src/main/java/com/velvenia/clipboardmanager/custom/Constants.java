package com.velvenia.clipboardmanager.custom;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.velvenia.clipboardmanager.api.API;
import com.velvenia.clipboardmanager.api.AppDelegate;
import com.velvenia.clipboardmanager.core.AppLogger;
import com.velvenia.clipboardmanager.core.ClipboardMonitor;
import com.velvenia.clipboardmanager.core.FileHandler;
import com.velvenia.clipboardmanager.core.LocalDb;
import com.velvenia.clipboardmanager.core.PreferencesHelper;
import com.velvenia.clipboardmanager.core.Syncer;
import com.velvenia.clipboardmanager.core.events.NewClipsAvailableEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * App-wide shared instances, limits and helpers.
 */
public class Constants {

    /**
     * The running application. AppDelegate.onCreate assigns it, so it is null before that.
     */
    public static AppDelegate appDelegate;
    public static API api = API.shared;
    public static LocalDb localDb = LocalDb.shared;
    public static PreferencesHelper UserDefaultsHelper = PreferencesHelper.shared;
    public static ClipboardMonitor clipboardMonitor = ClipboardMonitor.shared;
    public static Syncer syncer = Syncer.shared;
    public static FileHandler fileHandler = FileHandler.shared;
    public static AppLogger log = AppLogger.shared;

    /**
     * Largest clip file in megabytes (decimal, so 100 is 100,000,000 bytes).
     */
    public static final int kMaxClipSize = 100;
    /**
     * Largest file, in bytes, a user with no purchase may copy: 5 MB.
     */
    public static final long MAX_FILE_SIZE = 5000000;
    /**
     * Longest text a user with no purchase may save.
     */
    public static final int MAX_CHARACTER_SIZE = 400;

    /**
     * Each kind is listed by MIME type and by file extension: the clipboard reports MIME types,
     * while picked files and clip values give extensions.
     */
    public static List<String> supportedFileTypes = Arrays.asList(
            "image/png", "png",
            "image/jpeg", "jpeg",
            "image/jpg", "jpg",
            "image/tiff", "tiff",
            "video/mp4", "mp4",
            "application/pdf", "pdf",
            "application/msword", "doc",
            "text/csv", "csv",
            "application/vnd.ms-excel", "xls",
            "application/vnd.ms-powerpoint", "ppt");
    public static List<String> supportedImageTypes = Arrays.asList("png", "jpg", "jpeg");
    public static List<String> supportedVideoTypes = Arrays.asList("mp4");

    /**
     * Clipboard text already in the list, so it is not saved again.
     */
    public static String copiedText = null;

    /**
     * Start of the period clips are kept for: now minus the stored days limit.
     */
    public static Date calanderStartDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -(int) UserDefaultsHelper.getDaysLimit());
        return calendar.getTime();
    }

    /**
     * Reads the whole stream and closes it. A null stream gives null.
     */
    public static byte[] getBytes(InputStream inputStream) throws IOException {
        if (inputStream == null) {
            return null;
        }
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        inputStream.close();
        return byteBuffer.toByteArray();
    }

    /**
     * Gives the file extension (e.g. "png"), not the MIME type: for a content uri from the type its
     * provider reports, otherwise from the path.
     */
    public static String getFileExtension(Context context, Uri uri) {
        String extension;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
        } else {
            extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(uri.getPath())).toString());
        }
        return extension;
    }

    /**
     * Tells the subscribers (Home) that the local database holds a new clip.
     */
    public static void notifyNewClipsAvailable() {
        EventBus.getDefault().post(new NewClipsAvailableEvent());
    }
}
