/*
 * Moves clips between the system clipboard, the local clip store and the clips folder on external
 * storage. start launches a background service chosen by SDK level. saveString and the two
 * saveFile methods build Clip records and hand them to Constants.localDb, announcing new clips
 * once the store answers. pasteText puts text straight on the clipboard, while pasteFile records a
 * local path, tracks the clip in the persisted downloads list, downloads it and may then copy and
 * share it. The static fields are shared by every caller; the save methods read and write list,
 * and the paste methods read and write fileClipToCopy.
 */
package com.velvenia.clipboardmanager.core;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.velvenia.clipboardmanager.R;
import com.velvenia.clipboardmanager.api.ApiResponse;
import com.velvenia.clipboardmanager.api.AppDelegate;
import com.velvenia.clipboardmanager.core.events.NotifyDownloadRecycler;
import com.velvenia.clipboardmanager.custom.Constants;
import com.velvenia.clipboardmanager.dialogs.CustomAlertDialog;
import com.velvenia.clipboardmanager.dialogs.PurchaseDialog;
import com.velvenia.clipboardmanager.interfaces.OnDownloadProgress;
import com.velvenia.clipboardmanager.models.Clip;
import com.velvenia.clipboardmanager.models.db.DbOnResult;
import com.velvenia.clipboardmanager.premium.AppPurchase;
import com.velvenia.clipboardmanager.utils.ExtKt;
import com.snatik.storage.Storage;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;

/**
 * Singleton reached through shared; the private constructor keeps callers from creating other
 * instances, so all of them see the same mainActivity.
 */
public class ClipboardMonitor {
    public static ClipboardMonitor shared = new ClipboardMonitor();
    private Activity mainActivity;
    private boolean isRunning = false;
    /**
     * Only a cache: before each change it is reloaded from UserDefaultsHelper and written back, so
     * the persisted list is what counts.
     */
    public static ArrayList<String> downloadlist = null;
    /**
     * Told whenever a clip id enters or leaves the downloads list; when null, nobody is told.
     */
    public static NotifyDownloadRecycler notifyDownloadRecycler = null;
    /**
     * Receives whole-number percentages during downloads; progress is logged and reported only
     * while this is set.
     */
    public static OnDownloadProgress onDownloadProgress = null;
    /**
     * The clip whose finished download should end in a clipboard copy; pasteText clears it and
     * pasteFile sets or clears it.
     */
    public static Clip fileClipToCopy = null;
    /**
     * Save times for users with no purchases, oldest first; saveString and both branches of
     * saveFile(ClipData.Item) keep it at three entries at most, so text and file saves share one
     * limit.
     */
    public static ArrayList<Date> list = new ArrayList<>();
    /**
     * Set to true just before copyFileToClipboard puts a file URI on the clipboard; nothing in
     * this class sets it back to false.
     */
    public static boolean skipClip = false;

    private ClipboardMonitor() {

    }

    /**
     * Keeps the activity for the rate-limit dialogs and for stop. Above Android P the
     * accessibility service is started; on P and below, the monitor service is started.
     */
    public void start(Activity activity) {
        mainActivity = activity;
        isRunning = true;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            activity.startService(new Intent(activity, ClipboardAccessibilityService.class));
        }else{
            activity.startService(new Intent(activity, ClipboardMonitorService.class));
        }
    }

    /**
     * mainActivity is set only by start, so start must have been called first. Stops the service
     * start started.
     */
    public void stop() {
        isRunning = false;
        mainActivity.stopService(new Intent(mainActivity, Build.VERSION.SDK_INT > Build.VERSION_CODES.P ? ClipboardAccessibilityService.class : ClipboardMonitorService.class));
    }

    /**
     * Clearing fileClipToCopy first means a download still running for a file clip will not copy
     * over the text placed here.
     */
    public void pasteText(Clip clip){
        fileClipToCopy = null;
        copyTextToClipboard(Constants.appDelegate.getApplicationContext(),clip);
    }

    /**
     * With no localPath, the clip becomes the pending copy and is downloaded. With a localPath, a
     * different pending clip is cleared and nothing is downloaded; otherwise the file is
     * downloaded again, but it is copied only if it was already pending. Example: A is pending and
     * B has a path, so pasteFile(B) clears A and returns.
     */
    public void pasteFile(Clip clip){
        if(clip.localPath!=null){
            if(fileClipToCopy!=null && !fileClipToCopy.localDbId.equals(clip.localDbId)){
                fileClipToCopy = null;
                return;
            }
        }else{
            fileClipToCopy = clip;
        }
        try{
            // The remote address is the clipsync.filesUrl system property, or its default,
            // followed by "/" and the clip's value.
            URL url = new URL(System.getProperty("clipsync.filesUrl", "https://files.example") + "/" + clip.value);
            Storage storage = new Storage(AppDelegate.shared().getApplicationContext());
            // Files go into FileHandler.CLIPS_DIRECTORY under external storage, and the folder is
            // created on first use.
            String dir = storage.getExternalStorageDirectory() + File.separator + FileHandler.CLIPS_DIRECTORY;
            if (!storage.isDirectoryExists(dir)) {
                storage.createDirectory(dir);
            }
            // Stops on a null title or one that resolves outside dir. Example: with dir /s/clips,
            // the title "../x" resolves to /s/x and is rejected.
            if (!isInsideDirectory(dir, clip.title)) {
                return;
            }
            String path = dir + File.separator + clip.title;
            // The title is stored as the local path before the download starts, and the rest runs
            // in the store's callback whatever its success flag.
            Constants.localDb.updateLocalPath(clip.title, clip.localDbId, Constants.appDelegate.user.id, new DbOnResult<Object>() {
                @Override
                public void onReturn(Boolean success, String message, Object object) throws IOException {
                    // The in-memory clip gets the same relative name that was just stored, which
                    // copyFileToClipboard later resolves through fileHandler.
                    clip.localPath = clip.title;
                    // The id is added only if absent, so tapping the same clip twice leaves one
                    // entry; the list is saved before the listener is told, so the listener reads
                    // the updated list.
                    downloadlist = Constants.UserDefaultsHelper.getDownloadsList();
                    if(!downloadlist.contains(clip.localDbId)){
                        downloadlist.add(clip.localDbId);
                    }

                    Constants.UserDefaultsHelper.setDownloads(downloadlist);
                    if(notifyDownloadRecycler!=null){
                        notifyDownloadRecycler.notifyDownloadRecycler();
                    }

                    downloadFile(url.toString(), clip, dir, new ApiResponse<Boolean>() {
                        @Override
                        public void onResponse(boolean success, String message, Boolean response) {
                            if (success) {
                                ExtKt.refreshGallery(Constants.appDelegate.getApplicationContext());
                                // Copies only if this clip is still the pending one; a later
                                // pasteText or pasteFile may have replaced or cleared it while the
                                // download ran.
                                if (fileClipToCopy != null && fileClipToCopy.localDbId.equals(clip.localDbId)) {
                                    copyFileToClipboard(Constants.appDelegate.getApplicationContext(), clip);
                                }
                            }

                            // Reloads the persisted list, then removes the id after both success
                            // and failure, so the clip does not stay marked as downloading.
                            downloadlist = Constants.UserDefaultsHelper.getDownloadsList();
                            if(downloadlist.contains(clip.localDbId)){
                                downloadlist.remove(clip.localDbId);
                            }

                            Constants.UserDefaultsHelper.setDownloads(downloadlist);
                            if(notifyDownloadRecycler!=null) {
                                notifyDownloadRecycler.notifyDownloadRecycler();
                            }
                        }
                    });
                }
            });
        }catch (Exception e){
            // Failures in building the URL, in storage calls or in isInsideDirectory are only
            // printed, and no callback runs.
            e.printStackTrace();
        }

    }

    /**
     * Compares canonical paths, so ".." parts and symbolic links are resolved first. The required
     * trailing separator rejects a name that resolves to the directory itself, such as ".", and a
     * sibling that shares the prefix, such as /s/clips2 for /s/clips.
     */
    private static boolean isInsideDirectory(String directory, String name) throws IOException {
        if (name == null) {
            return false;
        }
        File base = new File(directory).getCanonicalFile();
        File target = new File(base, name).getCanonicalFile();
        return target.getPath().startsWith(base.getPath() + File.separator);
    }

    /**
     * Repeats the directory check because callers can reach this method directly. On a failed
     * check the response is never called. The download runs on AsyncTask's shared executor and
     * writes to directory/title.
     */
    public void downloadFile(String url, Clip clip, String directory, ApiResponse<Boolean> response) throws IOException {
        if (!isInsideDirectory(directory, clip.title)) {
            return;
        }
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                AndroidNetworking.download(url, directory, clip.title)
                        .setTag("downloadTest")
                        .setPriority(Priority.MEDIUM)
                        .build()
                        .setDownloadProgressListener(new DownloadProgressListener() {
                            @Override
                            public void onProgress(long bytesDownloaded, long totalBytes) {
                                // Integer percentage, truncated: 512 of 2048 bytes gives 25.
                                long percent = (bytesDownloaded * 100) / totalBytes;
                                int progress =  (int)percent;
                                if (onDownloadProgress!=null){
                                    Log.d("Progress", String.valueOf(progress));
                                    Log.d("Title", String.valueOf(clip.title));
                                    onDownloadProgress.showProgress(progress);
                                }

                            }
                        })
                        .startDownload(new DownloadListener() {
                            @Override
                            public void onDownloadComplete() {
                                // Completion reports success true, which triggers the gallery
                                // refresh; an error reports false. Either removes the id from the
                                // downloads list.
                                response.onResponse(true, "Ok", true);
                            }

                            @Override
                            public void onError(ANError error) {
                                response.onResponse(false, error.getMessage(), false);
                            }
                        });
            }
        });
    }

    /**
     * Content that is empty after trimming is ignored.
     */
    public void saveString(String content, String subType) {
        if (content.trim().length() > 0) {
            // Size in whole megabytes, truncated: 1,500,000 bytes gives 1, and anything under one
            // million bytes gives 0. getBytes uses the platform default charset.
            long clipSize = (long) (content.getBytes().length / 1E06);
            // Unique name from user id, hardware id and the current time in milliseconds. Two
            // saves in the same millisecond by the same user and device get the same name.
            String user_uniqueName = Constants.appDelegate.user.id + "_" + Constants.appDelegate.hardwareId + "_" + (new Date().getTime());
            // Free users are limited to three clips per minute
            if (AppPurchase.INSTANCE.getPurchases().isEmpty()) {
                // Fewer than three saves recorded, so this one is saved and its time appended.
                if (list.size()<3){
                    list .add(new Date());
                    Clip clip = null;
                    clip = new Clip(new Date(), -1L, user_uniqueName, subType, content, "Text", content, clipSize, null, false, false, Constants.appDelegate.user.id,false);
                    Constants.localDb.addItem(clip, false, Constants.appDelegate.user.id, new DbOnResult<Object>() {
                        @Override
                        public void onReturn(Boolean success, String message, Object object) {
                            Constants.notifyNewClipsAvailable();
                        }
                    });
                }else if (list.size() >= 3) {
                    // Seconds between now and the oldest of the three saves, each time first cut
                    // to whole seconds. With the oldest at 100.9 s and now at 161.2 s, this gives
                    // 161 - 100 = 61, which is over 60, so the save is allowed; at 160.5 s it
                    // gives 60 and the dialog is shown.
                    Long ago = ((new Date().getTime() / 1000) - ((list.get(0).getTime()) / 1000));
                    if (ago > 60){
                        Clip clip = null;
                        clip = new Clip(new Date(), -1L, user_uniqueName, subType, content, "Text", content, clipSize, null,  false, false, Constants.appDelegate.user.id,false);
                        Constants.localDb.addItem(clip, false, Constants.appDelegate.user.id, new DbOnResult<Object>() {
                            @Override
                            public void onReturn(Boolean success, String message, Object object) {
                                Constants.notifyNewClipsAvailable();
                            }
                        });
                        // Drops the oldest time and appends now, keeping three entries in time
                        // order.
                        list.remove(0);
                        list.add(new Date());
                    } else {
                        // Uses mainActivity, so start must have run first. The clip is dropped,
                        // not kept for later.
                        PurchaseDialog purchaseDialog = new PurchaseDialog(mainActivity, "Please upgrade to copy more than three times in a one minute");
                        purchaseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        purchaseDialog.show();

                    }
                }
            } else {
                // Users with a purchase have no limit, and no times are recorded for them.
                Clip clip = null;
                clip = new Clip(new Date(), -1L, user_uniqueName, subType, content, "Text", content, clipSize, null, false, false, Constants.appDelegate.user.id,false);
                Constants.localDb.addItem(clip, false, Constants.appDelegate.user.id, new DbOnResult<Object>() {
                    @Override
                    public void onReturn(Boolean success, String message, Object object) {
                        Constants.notifyNewClipsAvailable();
                    }
                });
            }
        }
    }

    /**
     * Asks the content provider for the file size. A null cursor or a null size value ends the
     * method without saving anything.
     */
    public void saveFile(ClipData.Item data) {
        Cursor returnCursor = AppDelegate.shared().getContentResolver().query(data.getUri(), null, null, null, null);
        if (returnCursor == null) {
            return;
        }
        returnCursor.moveToFirst();
        int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
        if (returnCursor.isNull(sizeIndex)) {
            returnCursor.close();
            return;
        }

        // Bytes to megabytes as a double, e.g. 2,500,000 becomes 2.5, and that is compared with
        // kMaxClipSize. Larger files are skipped with no message.
        double fileSize = Long.parseLong(returnCursor.getString(sizeIndex)) / 1E06;

        if (fileSize <= Constants.kMaxClipSize) {

            String user_uniqueName = Constants.appDelegate.user.id + "_" + Constants.appDelegate.hardwareId + "_" + (new Date().getTime());
            String ext = Constants.getFileExtension(AppDelegate.shared().getApplicationContext(), data.getUri());
            // The stored file name is the unique name plus the provider's extension, e.g.
            // "7_abc_1700.png" for a PNG.
            String fileName = user_uniqueName + "." + ext;

            try {
                InputStream is = AppDelegate.shared().getApplicationContext().getContentResolver().openInputStream(data.getUri());
                // Reads the whole stream into memory; a null result closes the cursor and stops.
                byte[] imgBytes = Constants.getBytes(is);


                if (imgBytes == null) {
                    returnCursor.close();
                    return;
                }

                // The file is written before the rate check, so a save refused by the limit still
                // leaves the file in storage but adds no clip record.
                Constants.fileHandler.saveFile(fileName, imgBytes);

                if (AppPurchase.INSTANCE.getPurchases().isEmpty()) {
                    // Same three-per-minute rule as saveString, sharing the same list of times.
                    if (list.size()<3) {
                        list .add(new Date());
                        // Converts the size back to bytes by rounding, e.g. 2.5 becomes 2,500,000.
                        Clip clip = new Clip(new Date(), -1L, user_uniqueName, ext, "image." + ext, "File", "image." + ext, Math.round(fileSize * 1E06), fileName, false, false, Constants.appDelegate.user.id,false);
                        Constants.localDb.addItem(clip, false, Constants.appDelegate.user.id, new DbOnResult<Object>() {
                            @Override
                            public void onReturn(Boolean success, String message, Object object) {
                                Constants.notifyNewClipsAvailable();
                            }
                        });
                    } else if (list.size() >= 3) {
                            Long ago = ((new Date().getTime() / 1000) - ((list.get(0).getTime()) / 1000));
                            if (ago > 60) {
                                Clip clip = new Clip(new Date(), -1L, user_uniqueName, ext, "image." + ext, "File", "image." + ext, Math.round(fileSize * 1E06), fileName,  false, false, Constants.appDelegate.user.id,false);
                                Constants.localDb.addItem(clip, false, Constants.appDelegate.user.id, new DbOnResult<Object>() {
                                    @Override
                                    public void onReturn(Boolean success, String message, Object object) {
                                        Constants.notifyNewClipsAvailable();
                                    }
                                });
                                list.remove(0);
                                list.add(new Date());
                            } else {
                                PurchaseDialog purchaseDialog = new PurchaseDialog(mainActivity, "Please upgrade to copy more than three times in a one minute");
                                    purchaseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    purchaseDialog.show();
                            }
                    }
                    } else {

                        Clip clip = new Clip(new Date(), -1L, user_uniqueName, ext, "image." + ext, "File", "image." + ext, Math.round(fileSize * 1E06), fileName, false, false, Constants.appDelegate.user.id,false);
                        Constants.localDb.addItem(clip, false, Constants.appDelegate.user.id, new DbOnResult<Object>() {
                            @Override
                            public void onReturn(Boolean success, String message, Object object) {
                                Constants.notifyNewClipsAvailable();
                            }
                        });
                    }

            } catch (IOException e) {
                // The catch blocks only log and do not return, so execution still reaches the
                // cursor close at the end.
                e.printStackTrace();
                Constants.log.error("ClipboardMonitor.saveFile error: " + e.getLocalizedMessage());
            } catch (SecurityException e) {
                e.printStackTrace();
                Constants.log.error("ClipboardMonitor.saveFile error: " + e.getLocalizedMessage());
            }

        }

        // Closes the cursor on every path that reaches the end; the early returns above close it
        // themselves.
        returnCursor.close();
    }

        /**
         * For a picked or captured file this has no rate limit. The size stays in bytes and is
         * compared with kMaxClipSize times one million.
         */
        public void saveFile (Uri data, File dataFile, Boolean isCamera, Activity activity){
            Cursor returnCursor = AppDelegate.shared().getContentResolver().query(data, null, null, null, null);
            if (returnCursor == null) {
                return;
            }
            returnCursor.moveToFirst();
            int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
            if (returnCursor.isNull(sizeIndex)) {
                returnCursor.close();
                return;
            }

            long fileSize = Long.parseLong(returnCursor.getString(sizeIndex));

            if (fileSize <= (Constants.kMaxClipSize * 1E06)) {

                String user_uniqueName = Constants.appDelegate.user.id + "_" + Constants.appDelegate.hardwareId + "_" + (new Date().getTime());
                String ext = Constants.getFileExtension(AppDelegate.shared().getApplicationContext(), data);
                String fileName = user_uniqueName + "." + ext;

                try {
                    InputStream is = AppDelegate.shared().getApplicationContext().getContentResolver().openInputStream(data);
                    byte[] imgBytes = Constants.getBytes(is);

                    if (imgBytes == null) {
                        returnCursor.close();
                        return;
                    }

                    Constants.fileHandler.saveFile(fileName, imgBytes);

                    Clip clip = null;

                    // Camera captures get the title "Capture.png"; other files use dataFile's
                    // name. dataFile must be non-null in both cases.
                    if (isCamera == true) {
                        clip = new Clip(new Date(), -1L, user_uniqueName, ext, "Capture.png", "File", dataFile.getName(), fileSize, fileName, false, false, Constants.appDelegate.user.id,false);
                    } else {
                        clip = new Clip(new Date(), -1L, user_uniqueName, ext, dataFile.getName(), "File", dataFile.getName(), fileSize, fileName, false, false, Constants.appDelegate.user.id,false);
                    }
                    Constants.localDb.addItem(clip, false, Constants.appDelegate.user.id, new DbOnResult<Object>() {
                        @Override
                        public void onReturn(Boolean success, String message, Object object) {
                            Constants.notifyNewClipsAvailable();
                        }
                    });

                } catch (IOException e) {
                    e.printStackTrace();
                    Constants.log.error("ClipboardMonitor.saveFile error: " + e.getLocalizedMessage());
                } catch (SecurityException e) {
                    e.printStackTrace();
                    Constants.log.error("ClipboardMonitor.saveFile error: " + e.getLocalizedMessage());
                }

            } else {
                // Files over the limit show an alert on the given activity instead of being saved.
                CustomAlertDialog dialog = new CustomAlertDialog(activity,"File size greater than 100MB");
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
            }

            returnCursor.close();
        }


    /**
     * Posts to the main looper so the clipboard is set on the UI thread whatever thread calls it.
     * Errors are only logged.
     */
    private void copyTextToClipboard(Context context, Clip textClip) {

        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

                    ClipData clip = ClipData.newPlainText(context.getResources().getString(R.string.clip_label), textClip.value);
                    clipboard.setPrimaryClip(clip);
                } catch (Exception e) {
                    Constants.log.error("ClipboardMonitor.copyTextToClipboard error: " + e.getLocalizedMessage());
                }

            }
        });

    }

    /**
     * Picks the first supported MIME type containing "/" plus the lower-cased subType, e.g. "PNG"
     * matches "image/png". If nothing matches, nothing is copied or shared.
     */
    private void copyFileToClipboard(Context context, Clip data) {

        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    String fileMime = null;

                    for (int a = 0; a < Constants.supportedFileTypes.size(); a++) {
                        if (Constants.supportedFileTypes.get(a).contains("/" + data.subType.toLowerCase())) {
                            fileMime = Constants.supportedFileTypes.get(a);
                            break;
                        }
                    }

                    if (fileMime != null) {
                        // Image types and all other supported types follow the same steps; only
                        // the clip label and the chooser title differ.
                        if (fileMime.contains("image")) {

                            // The app's FileProvider serves the file, so the clipboard and the
                            // share chooser get a content URI rather than a file path.
                            Uri url = FileProvider.getUriForFile(context, "com.codepath.fileprovider", new File(Constants.fileHandler.getFilePath(data.localPath)));


                            ClipData clip = ClipData.newUri(Constants.appDelegate.getContentResolver(), "Image", url);
                            // skipClip is set before setPrimaryClip so it is already true when the
                            // clipboard changes.
                            skipClip = true;
                            clipboard.setPrimaryClip(clip);

                            Intent shareFileIntent = new Intent();
                            shareFileIntent.setAction(Intent.ACTION_SEND);
                            shareFileIntent.putExtra(Intent.EXTRA_STREAM, url);
                            shareFileIntent.setType(fileMime);
                            // NEW_TASK is added because the context passed in is the application
                            // context, not an activity.
                            context.startActivity(Intent.createChooser(shareFileIntent,  "Share Image").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                        }else {

                            // The URI comes from the same provider authority as in the image
                            // branch, so getUriForFile must accept the path returned by
                            // fileHandler here too.
                            Uri url = FileProvider.getUriForFile(context, "com.codepath.fileprovider", new File(Constants.fileHandler.getFilePath(data.localPath)));


                            ClipData clip = ClipData.newUri(Constants.appDelegate.getContentResolver(), "Pdf", url);
                            skipClip = true;
                            clipboard.setPrimaryClip(clip);

                            Intent shareFileIntent = new Intent();
                            shareFileIntent.setAction(Intent.ACTION_SEND);
                            shareFileIntent.putExtra(Intent.EXTRA_STREAM, url);
                            shareFileIntent.setType(fileMime);
                            context.startActivity(Intent.createChooser(shareFileIntent,  "Share Pdf").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                        }
                    }
                } catch (Exception e) {
                    Constants.log.error("ClipboardMonitor.copyFileToClipboard error: " + e.getLocalizedMessage());
                }

            }
        });

    }
}
