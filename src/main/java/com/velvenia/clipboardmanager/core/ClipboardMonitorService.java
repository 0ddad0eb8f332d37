/*
 * Keeps a started service listening for primary clipboard changes and hands each accepted change
 * to Constants.clipboardMonitor to be saved as text or as a file. onCreate registers the listener
 * and schedules a periodic re-registration on a shared timer; each change, when a user is present,
 * goes through readClipboard. readClipboard asks the local database for the user's last clip, then
 * filters the change by a one-second debounce, by repeat text, by the static
 * ClipboardMonitor.skipClip flag and, for users with no purchases, by a length limit. The last
 * seen text and time live in instance fields that every callback reads and updates.
 */
package com.velvenia.clipboardmanager.core;

import android.app.Service;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.velvenia.clipboardmanager.core.events.AlertCallBack;
import com.velvenia.clipboardmanager.custom.Constants;
import com.velvenia.clipboardmanager.models.Clip;
import com.velvenia.clipboardmanager.models.db.DbOnResult;
import com.velvenia.clipboardmanager.premium.AppPurchase;

import java.io.IOException;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class ClipboardMonitorService extends Service {

    /**
     * Debounce window: a change that repeats the previous accepted text within this many
     * milliseconds is dropped.
     */
    private static final long THRESHOLD_MS = 1000;
    private static final String TAG = "ClipboardManager";
    private ClipboardManager mClipboardManager;
    /**
     * Starts at 0, so the first change always passes the time test, since the current time is far
     * more than THRESHOLD_MS past zero.
     */
    private long lastChangedTime = 0;
    private long cumulativeTime = 0;
    private int count = 0;
    /**
     * Text last handed to saveString; only text clips update it, so saved files leave it
     * unchanged.
     */
    private String lastString = "";
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Text of the last change that got past the debounce, whether or not it was then saved.
     */
    private String lastChangedString = "";

    /**
     * Static and created at class load, so every instance schedules on the same timer thread;
     * onDestroy cancels only its own task, so that thread outlives the service.
     */
    private static Timer timer = new Timer();
    /**
     * This instance's re-register task on the shared timer; cancelled when the service is destroyed.
     */
    private TimerTask reRegisterTask;

    @Override
    public void onCreate() {
        super.onCreate();
        Constants.log.info("ClipboardMonitorService.onCreate called");
        // The listener is registered straight away, so changes are caught before the timer task
        // first runs.
        mClipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        mClipboardManager.addPrimaryClipChangedListener(clipBoardListener);
         // Re-register the listener periodically
         reRegisterTask = new TimerTask() {
                     public void run() {
                         mClipboardManager.addPrimaryClipChangedListener(clipBoardListener);
                     }
                 };
         // Delay 0 means the first re-registration runs at once, then every 10000 ms, on the
         // timer's own thread rather than the main thread.
         timer.scheduleAtFixedRate(
                 reRegisterTask,
                 0,
                 10000);
    }

    private ClipboardManager.OnPrimaryClipChangedListener clipBoardListener =
    new ClipboardManager.OnPrimaryClipChangedListener() {
        @Override
        public void onPrimaryClipChanged() {
            // readClipboard reads Constants.appDelegate.user.id, so this check keeps it from
            // running before a user is set.
            if(Constants.appDelegate.user != null){
                readClipboard();
            }

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        Constants.log.error("ClipboardMonitorService.onDestroy called");
        // Without this, the shared timer would keep adding the listener back after it is removed
        // below.
        reRegisterTask.cancel();
        if (mClipboardManager != null) {
            mClipboardManager.removePrimaryClipChangedListener(clipBoardListener);
        }
    }
    public static AlertCallBack alertCallBack = null;
    public void readClipboard(){
        // The last stored clip is fetched first; every filter below runs inside this callback, so
        // the clipboard is read when the result comes back, not when the change fired.
        Constants.localDb.getLastClip(Constants.appDelegate.user.id, new DbOnResult<Clip>() {
            @Override
            public void onReturn(Boolean status, String message, Clip data) throws IOException {

                // A true status leads to comparing the clipboard with data.value, the last stored
                // clip; the other branch never reads data.
                if(status == true){
                    try {
                        ClipData clip = mClipboardManager.getPrimaryClip();
                        // A null clip throws here. The catch at the end then discards the whole
                        // change. A first item without text (a file) is read as its uri.
                        String str = clip.getItemAt(0).coerceToText(ClipboardMonitorService.this).toString();
                        long currentTime = System.currentTimeMillis();

// Check if the time difference since the last clipboard change is less than THRESHOLD_MS
                        if (currentTime - lastChangedTime < THRESHOLD_MS && Objects.equals(lastChangedString, str)) {
                            return;
                        }
                        lastChangedTime = currentTime;
                        if(Objects.equals(lastChangedString, str)){
                        }
                        lastChangedString = str;
// Check if the user has premium subscription
                        String content = str;
                        // With no purchases, content longer than Constants.MAX_CHARACTER_SIZE is
                        // not saved and only raises the alert below.
                        if(AppPurchase.INSTANCE.getPurchases().isEmpty() == true){
                            if(content.length() <= Constants.MAX_CHARACTER_SIZE){

                                // Skips text that equals the last stored clip or the last text
                                // this service saved, so copying the same text again adds no new
                                // entry.
                                if(!Objects.equals(data.value, str) && !Objects.equals(lastString, str)) {
                                    // skipClip is static on ClipboardMonitor; when set, it uses up
                                    // exactly one change, which is dropped without saving and
                                    // clears the flag.
                                    if(!ClipboardMonitor.skipClip){
                                        ClipboardMonitor.fileClipToCopy = null;
                                        Constants.log.info("ClipboardManager.onPrimaryClipChanged called");

                                        // The clipboard is read a second time to get the MIME type
                                        // of the first description entry.
                                        ClipData primaryClip = mClipboardManager.getPrimaryClip();
                                        String mimeType = primaryClip.getDescription().getMimeType(0);

                                        // HTML clips are stored through getText with type "plain",
                                        // just like plain text.
                                        if (mimeType.equals(ClipDescription.MIMETYPE_TEXT_PLAIN) || mimeType.equals(ClipDescription.MIMETYPE_TEXT_HTML)) {
                                            Constants.clipboardMonitor.saveString(primaryClip.getItemAt(0).getText().toString(), "plain");
                                            lastString = primaryClip.getItemAt(0).getText().toString();
                                        } else if (Constants.supportedFileTypes.contains(mimeType)) {
                                            // Types found in Constants.supportedFileTypes are
                                            // passed as the whole item so the monitor can read its
                                            // uri.
                                            Constants.clipboardMonitor.saveFile(primaryClip.getItemAt(0));
                                        } else if (mimeType.equals(ClipDescription.MIMETYPE_TEXT_URILIST)) {
                                        } else if (mimeType.equals(ClipDescription.MIMETYPE_TEXT_INTENT)) {
                                        }
                                    }
                                    else{
                                        ClipboardMonitor.skipClip = false;
                                        Constants.log.error("ClipboardManager.onPrimaryClipChanged skipped");
                                    }
                                }
                                else{
                                    Constants.log.error("Same Clip skipped without Accessibility Service");
                                }
                                Log.e(TAG, "onPrimaryClipChanged: " + lastString);
                            }
                            else{
                                // alertCallBack is static and may be null, in which case an
                                // over-long clip is dropped without any notice.
                                if(alertCallBack != null){
                                    alertCallBack.onAlert();
                                }
                            }
                        }
                        else{
                            // Same path as above but with no length limit.
                            if(!AppPurchase.INSTANCE.getPurchases().isEmpty()){
                                if(!Objects.equals(data.value, str) && !Objects.equals(lastString, str)) {
                                    if(!ClipboardMonitor.skipClip){
                                        ClipboardMonitor.fileClipToCopy = null;
                                        Constants.log.info("ClipboardManager.onPrimaryClipChanged called");

                                        ClipData primaryClip = mClipboardManager.getPrimaryClip();
                                        String mimeType = primaryClip.getDescription().getMimeType(0);

                                        if (mimeType.equals(ClipDescription.MIMETYPE_TEXT_PLAIN) || mimeType.equals(ClipDescription.MIMETYPE_TEXT_HTML)) {
                                            Constants.clipboardMonitor.saveString(primaryClip.getItemAt(0).getText().toString(), "plain");
                                            lastString = primaryClip.getItemAt(0).getText().toString();
                                        } else if (Constants.supportedFileTypes.contains(mimeType)) {
                                            Constants.clipboardMonitor.saveFile(primaryClip.getItemAt(0));
                                        } else if (mimeType.equals(ClipDescription.MIMETYPE_TEXT_URILIST)) {
                                        } else if (mimeType.equals(ClipDescription.MIMETYPE_TEXT_INTENT)) {
                                        }
                                    }
                                    else{
                                        ClipboardMonitor.skipClip = false;
                                        Constants.log.error("ClipboardManager.onPrimaryClipChanged skipped");
                                    }
                                }
                                else{
                                    Constants.log.error("Same Clip skipped without Accessibility Service");
                                }
                                Log.e(TAG, "onPrimaryClipChanged: " + lastString);
                            }
                        }


                    } catch (Exception e) {
                        // Any failure, such as a null clip or missing MIME type, drops this
                        // change; fields already updated above keep their new values.
                        e.printStackTrace();
                    }
                }
                else{
                    // Runs when the lookup fails, so there is no comparison with a stored clip;
                    // repeat text is caught only through lastChangedString.
                    try {
                        ClipData clip = mClipboardManager.getPrimaryClip();
                        String str = clip.getItemAt(0).coerceToText(ClipboardMonitorService.this).toString();
                        long currentTime = System.currentTimeMillis();

// Check if the time difference since the last clipboard change is less than THRESHOLD_MS
                        if (currentTime - lastChangedTime < THRESHOLD_MS && Objects.equals(lastChangedString, str)) {
                            return;
                        }
                        lastChangedTime = currentTime;
                        // Same text as the last accepted change but at least THRESHOLD_MS later:
                        // "abc" copied at 0 and again at 3000 sets skipClip, so the check below
                        // drops the second copy and clears the flag.
                        if(Objects.equals(lastChangedString, str)){
                            ClipboardMonitor.skipClip = true;
                        }
                        lastChangedString = str;
// Check if the user has premium subscription
                        String content = str;

                        if(AppPurchase.INSTANCE.getPurchases().isEmpty() == true){
                            if(content.length() <= Constants.MAX_CHARACTER_SIZE){
                                if (!ClipboardMonitor.skipClip) {
                                    ClipboardMonitor.fileClipToCopy = null;

                                    // Uses the clip already read above rather than reading the
                                    // clipboard again.
                                    String mimeType = clip.getDescription().getMimeType(0);

                                    if (mimeType.equals(ClipDescription.MIMETYPE_TEXT_PLAIN) || mimeType.equals(ClipDescription.MIMETYPE_TEXT_HTML)) {
                                        Constants.clipboardMonitor.saveString(clip.getItemAt(0).getText().toString(), "plain");
                                        lastString = clip.getItemAt(0).getText().toString();
                                    } else if (Constants.supportedFileTypes.contains(mimeType)) {
                                        Constants.clipboardMonitor.saveFile(clip.getItemAt(0));
                                    }
                                } else {
                                    // Clears the flag whether it was set just above or set earlier
                                    // by other code.
                                    ClipboardMonitor.skipClip = false;
                                    Constants.log.error("ClipboardManager.onPrimaryClipChanged skipped");
                                }
                            }
                            else{
                                // Over-long clips from users with no purchases are reported here
                                // and not saved.
                                if(alertCallBack != null){
                                    alertCallBack.onAlert();
                                }
                            }
                        }
                        else{
                            if(!AppPurchase.INSTANCE.getPurchases().isEmpty()){

                                // Premium users get a fresh clipboard read, and the debounce and
                                // repeat check run again on that read.
                                ClipData newClip = mClipboardManager.getPrimaryClip();
                                String newString = newClip.getItemAt(0).coerceToText(ClipboardMonitorService.this).toString();
                                long newTime = System.currentTimeMillis();

// Check if the time difference since the last clipboard change is less than THRESHOLD_MS
                                if (newTime - lastChangedTime < THRESHOLD_MS && Objects.equals(lastChangedString, newString)) {
                                    return;
                                }
                                lastChangedTime = newTime;
                                if(Objects.equals(lastChangedString, newString)){
                                    ClipboardMonitor.skipClip = true;
                                }
                                lastChangedString = newString;
                                // Same skip-once handling as the other branch, applied to the
                                // fresh read.
                                if (!ClipboardMonitor.skipClip) {
                                    ClipboardMonitor.fileClipToCopy = null;

                                    String mimeType = newClip.getDescription().getMimeType(0);

                                    if (mimeType.equals(ClipDescription.MIMETYPE_TEXT_PLAIN) || mimeType.equals(ClipDescription.MIMETYPE_TEXT_HTML)) {
                                        Constants.clipboardMonitor.saveString(newClip.getItemAt(0).getText().toString(), "plain");
                                        lastString = newClip.getItemAt(0).getText().toString();
                                    } else if (Constants.supportedFileTypes.contains(mimeType)) {
                                        Constants.clipboardMonitor.saveFile(newClip.getItemAt(0));
                                    }
                                }
                                else{
                                    ClipboardMonitor.skipClip = false;
                                    Constants.log.error("ClipboardManager.onPrimaryClipChanged skipped");
                                }
                            }
                        }


                    } catch (Exception e) {
                        // Failures here are also swallowed, and the change is lost.
                        e.printStackTrace();
                    }
                }

            }
        });

    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed; onCreate then
        // registers the listener again.
        return START_STICKY;
    }

}
