/*
 * Captures clipboard content handed over from the Home screen and saves it as a clip for the
 * signed-in user, then requests a server sync. onCreate stores the system clipboard manager in a
 * static field and installs Home.saveThenSync so that calls from Home reach copyPaste on this
 * instance. copyPaste looks up the user's last stored clip in the local database, and in that
 * lookup's callback it skips repeats, applies a length limit when the purchase list is empty, and
 * passes text or supported files to the shared clipboard monitor. The static alertCallBack and
 * syncServerClips hooks are told about oversized text and about each clip that passed the checks.
 * Accessibility events themselves capture nothing.
 */
package com.velvenia.clipboardmanager.core;

import android.accessibilityservice.AccessibilityService;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;

import com.velvenia.clipboardmanager.core.events.AlertCallBack;
import com.velvenia.clipboardmanager.core.events.SyncServerClips;
import com.velvenia.clipboardmanager.custom.Constants;
import com.velvenia.clipboardmanager.fragments.Home;
import com.velvenia.clipboardmanager.models.Clip;
import com.velvenia.clipboardmanager.models.db.DbOnResult;
import com.velvenia.clipboardmanager.premium.AppPurchase;

import java.io.IOException;
import java.util.Objects;

public class ClipboardAccessibilityService extends AccessibilityService {

    /**
     * Null until onCreate runs; it is static so other classes can reach the clipboard without a
     * context.
     */
    public static ClipboardManager clipboard;

    /**
     * Text of the most recent plain or html clip saved here, compared with incoming text so that
     * the same copy is not saved twice even when the database's last clip differs; file saves
     * never update it.
     */
    private String lastString = "";

    /**
     * Invoked, if set, when text is longer than MAX_CHARACTER_SIZE on the path taken when the
     * purchase list is empty.
     */
    public static AlertCallBack alertCallBack;

    /**
     * Invoked, if set, after every clip that passes the checks, even when its mime type matched
     * neither save branch.
     */
    public static SyncServerClips syncServerClips;


    @Override
    public void onCreate() {
        super.onCreate();
        Constants.log.info("Accessibility Service onCreate called");

        clipboard = (ClipboardManager) getBaseContext().getSystemService(Context.CLIPBOARD_SERVICE);

        // From here on, Home's save-then-sync requests run copyPaste on this service instance.
        Home.saveThenSync = (data, context) ->{
            copyPaste(data,context);
        };

    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        Log.e("Connected", "onServiceConnected");
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {

        // On API 28 and below events return at once; on newer versions they are only logged, so
        // clips arrive only through copyPaste.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.P){
            return;
        }

        Constants.log.info("Accessibility Events called");
        event.getEventType();
    }

    /**
     * Does nothing without a signed-in user; otherwise all saving happens inside the database
     * callback, so it may run after this method returns.
     */
    public void copyPaste(ClipData clipData, Context context){
        if (Constants.appDelegate.user != null){
            Constants.localDb.getLastClipNew(Constants.appDelegate.user.id, new DbOnResult<Clip>() {
                @Override
                public void onReturn(Boolean status, String error, Clip data) throws IOException {
                    // A successful lookup means data holds the user's last stored clip, whose
                    // value is used for the repeat check.
                    if (status){
                        try {
                            // An item without text (a file clip) is read as its uri, so file clips
                            // reach the file branch below.
                            String s = clipData.getItemAt(0).coerceToText(context).toString();
                            // With no purchases, text of MAX_CHARACTER_SIZE + 1 characters fails
                            // the check below, so nothing is saved or synced and only the alert
                            // fires.
                            if (AppPurchase.INSTANCE.getPurchases().isEmpty()) {
                                if (s.length() <= Constants.MAX_CHARACTER_SIZE) {
                                    // A clip is a repeat if it equals either the stored last clip
                                    // or lastString; repeats are logged and neither saved nor
                                    // synced.
                                    if (!Objects.equals(data.value, s) && !Objects.equals(lastString, s)) {
                                        // Clears any pending file clip before a new clip is saved.
                                        ClipboardMonitor.fileClipToCopy = null;
                                        String mimeType = clipData.getDescription().getMimeType(0);
                                        // The first mime type of the description picks the branch;
                                        // html text is saved with the "plain" kind.
                                        if (mimeType.equals("text/plain") || mimeType.equals("text/html")) {
                                            Constants.clipboardMonitor.saveString(clipData.getItemAt(0).getText().toString(), "plain");
                                            lastString = clipData.getItemAt(0).getText().toString();
                                        } else if (Constants.supportedFileTypes.contains(mimeType)) {
                                            Constants.clipboardMonitor.saveFile(clipData.getItemAt(0));
                                        }

                                        if (syncServerClips != null){
                                            syncServerClips.callBack();
                                        }
                                    } else {
                                        Constants.log.error("Same Clip skipped");
                                    }
                                } else {
                                    if (alertCallBack != null){
                                        alertCallBack.onAlert();
                                    }
                                }
                            }else {
                                // The purchase path has no length limit but the same repeat check.
                                if (!AppPurchase.INSTANCE.getPurchases().isEmpty()) {
                                    if (!Objects.equals(data.value, s) && !Objects.equals(lastString, s)) {

                                        Constants.log.info("ok");
                                        ClipboardMonitor.fileClipToCopy = null;
                                        String mimeType = clipData.getDescription().getMimeType(0);
                                        if (mimeType.equals("text/plain") || mimeType.equals("text/html")) {
                                            Constants.clipboardMonitor.saveString(clipData.getItemAt(0).getText().toString(), "plain");

                                            lastString = clipData.getItemAt(0).getText().toString();
                                        } else if (Constants.supportedFileTypes.contains(mimeType)) {
                                            Constants.clipboardMonitor.saveFile(clipData.getItemAt(0));
                                        }

                                        if (syncServerClips != null){
                                            syncServerClips.callBack();
                                        }
                                    } else {
                                        Constants.log.error("Same Clip skipped");
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else {
                        // When the lookup fails there is no stored clip to compare with, so this
                        // branch saves without any repeat check; the free path still enforces the
                        // length limit.
                        try {
                            String  s = clipData.getItemAt(0).coerceToText(context).toString();
                            if (AppPurchase.INSTANCE.getPurchases().isEmpty()) {
                                if (s.length() <= Constants.MAX_CHARACTER_SIZE) {
                                    ClipboardMonitor.fileClipToCopy = null;
                                    String mimeType = clipData.getDescription().getMimeType(0);
                                    if (mimeType.equals("text/plain") || mimeType.equals("text/html")) {
                                        Constants.clipboardMonitor.saveString(clipData.getItemAt(0).getText().toString(), "plain");
                                        lastString = clipData.getItemAt(0).getText().toString();
                                    } else if (Constants.supportedFileTypes.contains(mimeType)) {
                                        Constants.clipboardMonitor.saveFile(clipData.getItemAt(0));
                                    }

                                    if (syncServerClips != null){
                                        syncServerClips.callBack();
                                    }
                                } else {
                                    if (alertCallBack != null){
                                        alertCallBack.onAlert();
                                    }
                                }
                            }else {
                                // Purchase path without a length limit or repeat check.
                                if (!AppPurchase.INSTANCE.getPurchases().isEmpty()) {
                                    ClipboardMonitor.fileClipToCopy = null;
                                    String mimeType = clipData.getDescription().getMimeType(0);
                                    if (mimeType.equals("text/plain") || mimeType.equals("text/html")) {
                                        Constants.clipboardMonitor.saveString(clipData.getItemAt(0).getText().toString(), "plain");
                                        lastString = clipData.getItemAt(0).getText().toString();
                                    } else if (Constants.supportedFileTypes.contains(mimeType)) {
                                        Constants.clipboardMonitor.saveFile(clipData.getItemAt(0));
                                    }

                                    if (syncServerClips != null){
                                        syncServerClips.callBack();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });

        }
    }

    @Override
    public void onInterrupt() {
        Log.d("interrupt", "Accessibility Interrupted");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }
}
