/*
 * Background sync loop for clipboard clips: a fixed-rate timer task calls syncAppClips and then
 * downloadFile about once a second on the timer's thread. syncAppClips takes the one unsynced clip
 * the local store returns and sends it to the server, as a file upload or a text send, then
 * records the server id locally. downloadFile fetches one pending file clip, saves it and hands it
 * to the clipboard monitor. Each pass sets a running flag that only its callbacks clear, so a tick
 * that finds the flag set returns at once. File uploads are also tracked in a persisted upload
 * list, and the UI is told through notifyUploadRecycler when it changes.
 */
package com.velvenia.clipboardmanager.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.velvenia.clipboardmanager.api.ApiResponse;
import com.velvenia.clipboardmanager.core.events.NotifyUploadRecycler;
import com.velvenia.clipboardmanager.custom.Constants;
import com.velvenia.clipboardmanager.models.Clip;
import com.velvenia.clipboardmanager.models.db.DbOnResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SyncerService extends Service {

    public SyncerService() {
    }

    /**
     * Built directly with the constructor, and the system does not call onCreate on objects made
     * this way, so this instance schedules no polling task.
     */
    public static SyncerService shared = new SyncerService();
    /**
     * Static, so it outlives any one service instance; onDestroy cancels only this instance's
     * task, which keeps the timer usable when the service is created again, since a cancelled
     * Timer rejects new schedules.
     */
    private static Timer timer = new Timer ();
    /**
     * This instance's polling task on the shared timer; cancelled when the service is destroyed.
     */
    private TimerTask pollingTask;
    /**
     * Set in onCreate so the anonymous callbacks can clear the running flags on this service
     * instance.
     */
    private SyncerService self;
    /**
     * UI hook, run on the main thread whenever the upload list changes; null when no screen is
     * listening.
     */
    public static NotifyUploadRecycler notifyUploadRecycler = null;
    /**
     * Local ids of file clips whose upload is in progress, reloaded from the persisted user
     * defaults before each change and saved back after it.
     */
    public static ArrayList<String> uploadlist;
    private ProgressDialog progressDialog;

    /**
     * Re-entry guards, set when a pass starts and cleared from its result callbacks:
     * isRunningUploader guards syncAppClips, isRunningFileDownloader guards downloadFile, and
     * addItemsToLocalDb clears isRunningDownloader.
     */
    private boolean isRunningUploader = false;
    private boolean isRunningDownloader = false;
    private boolean isRunningFileDownloader = false;
    private boolean isRunningFavouritesUploader = false;
    private boolean isRunningFavouritesDownloader = false;


    /**
     * Local id of the file clip being uploaded, or null; reset when sendFile responds, whatever
     * the outcome.
     */
    private String fileClipLocalId = null;
    /**
     * Always null, so comparisons against it are plain null checks.
     */
    private Object nil = null;
    private boolean shouldStop = false;



    @Override
    public void onCreate() {
        super.onCreate();
        Constants.log.error("SyncerService.onCreate called");
        self = this;
        // run uploader and downloader every second

        pollingTask = new TimerTask () {
            @Override
            public void run () {
                syncAppClips();
                downloadFile();
            }
        };
        // Zero delay, then every 1000 ms at fixed rate; a tick that falls behind is run again soon
        // after to catch up, but the running flags keep passes from overlapping.
        timer.scheduleAtFixedRate(pollingTask, 0l, 1000);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY has the system restart the service after it is killed, and onCreate then
        // schedules a fresh task.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is driven only through start and
        // stop.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Constants.log.error("SyncerService.onDestroy called");
        pollingTask.cancel();
    }

    private void syncAppClips(){
        Constants.log.info("Syncer.syncAppClips called");
        // Returns without touching the flag when a pass is already in flight, no user is signed
        // in, or the device is not added.
        if (this.isRunningUploader || Constants.appDelegate.user == this.nil || !Constants.appDelegate.isDeviceAdded) return;
        isRunningUploader = true;

        Constants.localDb.getUnSyncedClip(Constants.appDelegate.user.id, new DbOnResult<Clip>() {
            @Override
            public void onReturn(Boolean success, String err, Clip unsyncedClip) {
                // Upload if found
                if(success){
                    // send api
                    if(unsyncedClip.type == Clip.TYPE_FILE) {
                        // handle file
                        if(unsyncedClip.localPath != null) {
                            // Resolves the stored local path to a file path; a clip with no local
                            // path or an unresolved one is logged and the pass ends without
                            // sending anything.
                            String path = Constants.fileHandler.getFilePath(unsyncedClip.localPath);
                            if (path != null) {
                                // skip if this file is already uploading

                                if(fileClipLocalId != null) {
                                    if (fileClipLocalId.equals(unsyncedClip.localDbId)) {
                                        Constants.log.error("Syncer.syncAppClips: File already uploading with localId:" + unsyncedClip.localDbId);
                                        return;
                                    }
                                }

                                // Set before the request so a later pass for the same clip is
                                // caught by the check above.
                                fileClipLocalId = unsyncedClip.localDbId;
                                // Re-read from storage, the id added only if absent, then written
                                // back, so the persisted list holds each id at most once.
                                uploadlist = Constants.UserDefaultsHelper.getUploadsList();
                                if (!uploadlist.contains(unsyncedClip.localDbId))
                                    uploadlist.add(unsyncedClip.localDbId);
                                Constants.UserDefaultsHelper.setUploads(uploadlist);
                                // notify clip uploading
                                new Handler(Looper.getMainLooper()).post(() -> {
                                    // Posted to the main looper so the listener runs on the UI
                                    // thread whatever thread this callback arrives on; the null
                                    // check happens when the post runs.
                                    if (notifyUploadRecycler != null) {
                                        notifyUploadRecycler.notifyUploadRecycler();
                                    }
                                });

                                // The response's Long is the server id, which becomes the clip's
                                // new row id and favourite clip id below.
                                Constants.api.sendFile(Constants.appDelegate.pushToken, unsyncedClip.title, unsyncedClip.subType, unsyncedClip.localDbId, path, new ApiResponse<Long>() {
                                    @Override
                                    public void onResponse(boolean success, String err, Long data) {
                                        // Reset first, on success or failure, so a later pass can
                                        // take this clip again.
                                        fileClipLocalId = null;
                                        // The user is checked again since they may have signed out
                                        // while the upload ran.
                                        if (success && Constants.appDelegate.user != nil) {
                                            // mark synced
                                            Constants.localDb.setClipSynced(data, unsyncedClip.localDbId, Constants.appDelegate.user.id, new DbOnResult<Object>() {
                                                @Override
                                                public void onReturn(Boolean success, String err, Object data) {

                                                }
                                            });

                                            // update fav: if exists
                                            Constants.localDb.updateFavouriteClipId(unsyncedClip.localDbId, data, Constants.appDelegate.user.id, new DbOnResult<Object>() {
                                                @Override
                                                public void onReturn(Boolean success, String err, Object data) {
                                                }
                                            });

                                            Constants.log.info("Syncer.syncAppClips: Clip synced with id=" + data + " and localDbId=" + unsyncedClip.localDbId);
                                        } else {
                                            Constants.log.error("Syncer.syncAppClips: failed to sync clip with localId=" + unsyncedClip.localDbId + "reason=" + err);
                                        }

                                        // Removed from the persisted list whatever the outcome;
                                        // remove with a String argument removes that element, not
                                        // an index.
                                        uploadlist = Constants.UserDefaultsHelper.getUploadsList();
                                        if (uploadlist.contains(unsyncedClip.localDbId))
                                            uploadlist.remove(unsyncedClip.localDbId);
                                        Constants.UserDefaultsHelper.setUploads(uploadlist);
                                        new Handler(Looper.getMainLooper()).post(() -> {
                                            if (notifyUploadRecycler != null) {
                                                notifyUploadRecycler.notifyUploadRecycler();
                                            }
                                        });
                                        // Cleared last, after the list update and UI notice, so
                                        // the next tick starts a fresh pass.
                                        self.isRunningUploader = false;
                                    }
                                });
                            } else {
                                Constants.log.error("Syncer.syncAppClips: file not found at given path");
                                self.isRunningUploader = false;
                            }
                        }else {
                            Constants.log.error("Syncer.syncAppClips: file not found at given path");
                            self.isRunningUploader = false;
                        }
                    }
                    else {

                        // send data
                        if (Constants.appDelegate.pushToken != null) {
                            // Sends the clip text; as with files, the returned Long replaces the
                            // local row id.
                            Constants.api.sendText(Constants.appDelegate.pushToken, unsyncedClip.value, unsyncedClip.subType, unsyncedClip.localDbId, new ApiResponse<Long>() {
                                @Override
                                public void onResponse(boolean success, String err, Long data) {
                                    if (success && Constants.appDelegate.user != nil) {
                                        // mark synced
                                        Constants.localDb.setClipSynced(data, unsyncedClip.localDbId, Constants.appDelegate.user.id, new DbOnResult<Object>() {
                                            @Override
                                            public void onReturn(Boolean success, String err, Object data) {

                                            }
                                        });

                                        // update fav: if exists
                                        Constants.localDb.updateFavouriteClipId(unsyncedClip.localDbId, data, Constants.appDelegate.user.id, new DbOnResult<Object>() {
                                            @Override
                                            public void onReturn(Boolean success, String err, Object data) {
                                            }
                                        });

                                        Constants.log.info("Syncer.syncAppClips: Clip synced with id=" + data + "and localDbId=" + unsyncedClip.localDbId);
                                    } else {
                                        Constants.log.error("Syncer.syncAppClips: failed to sync clip with localId=" + unsyncedClip.localDbId + "reason=" + err);
                                    }
                                    // Cleared on both outcomes; text sends keep no in-progress
                                    // marker or upload list entry.
                                    self.isRunningUploader = false;
                                }
                            });
                        } else {
                            // No push token: nothing is sent and the clip is left unsynced.
                            self.isRunningUploader = false;
                        }
                    }
                }
                else {
                    // Any unsuccessful lookup ends the pass here.
                    self.isRunningUploader = false;
                }
            }
        });
    }

    /**
     * Stores downloaded clips for the signed-in user; every path through the callback clears
     * isRunningDownloader, including an empty array.
     */
    private void addItemsToLocalDb(Clip[] clips){
        Constants.localDb.addItems(clips, Constants.appDelegate.user.id, new DbOnResult<List<Boolean>>() {
            @Override
            public void onReturn(Boolean success, String err, List<Boolean> results) {
                // With one clip that clip is checked, with several the last one; a local id
                // containing this device's hardware id ends the pass early.
                if(clips.length == 1){
                    if(Constants.appDelegate.hardwareId != nil){
                        if(clips[0].localDbId.contains(Constants.appDelegate.hardwareId)){
                            self.isRunningDownloader = false;
                            return;
                        }
                    }

                    if(clips[0].type != Clip.TYPE_TEXT){
                        String ext = clips[0].value.split("\\.")[1];
                        Constants.supportedFileTypes.contains(ext);
                    }
                }
                else if (clips.length > 0) {
                    Clip clip = clips[clips.length - 1];
                    if(Constants.appDelegate.hardwareId != nil) {
                        if (clip.localDbId.contains(Constants.appDelegate.hardwareId)) {
                            self.isRunningDownloader = false;
                            return;
                        }
                    }

                    if(clip.type != Clip.TYPE_TEXT){
                        String ext = clips[0].value.split("\\.")[1];
                        Constants.supportedFileTypes.contains(ext);
                    }
                }
                self.isRunningDownloader = false;
            }
        });
    }

    private void downloadFile(){
        Constants.log.info("Syncer.downloadFile called");
        // Unlike syncAppClips, no device-added check: only a signed-in user and no pass in flight
        // are needed.
        if (this.isRunningFileDownloader || Constants.appDelegate.user == this.nil) return;
        isRunningFileDownloader = true;

        // Asks for a file clip with no local copy yet; an unsuccessful lookup ends the pass.
        Constants.localDb.getPendingDownloadClip(Constants.appDelegate.user.id, new DbOnResult<Clip>() {
            @Override
            public void onReturn(Boolean success, String err, Clip pendingClip) {
                // Download if found
                if(success){
                    // get payload data
                    Constants.api.getFile(pendingClip.value, new ApiResponse<byte[]>() {
                        @Override
                        public void onResponse(boolean success, String err, byte[] data) {
                            if(success && Constants.appDelegate.user != nil){

                                // The clip title serves both as the saved file name and as the
                                // local path written back to the database.
                                String fileName = pendingClip.title;
                                // save file to path
                                if(Constants.fileHandler.saveFile(fileName, data)){

                                    // mark local path of downloaded file
                                    Constants.localDb.updateLocalPath(fileName, pendingClip.localDbId, pendingClip.userId, new DbOnResult<Object>() {
                                        @Override
                                        public void onReturn(Boolean success, String err, Object data) {
                                            // Also set on the in-memory clip so pasteFile sees the
                                            // path without reloading the row.
                                            pendingClip.localPath = fileName;
                                            // paste file to clipboard
                                            ClipboardMonitor.onDownloadProgress = null;
                                            // The monitor's static download progress callback is
                                            // cleared first, then the saved file goes onto the
                                            // clipboard.
                                            Constants.clipboardMonitor.pasteFile(pendingClip);
                                        }
                                    });
                                }
                                else {
                                    Constants.log.error("Syncer.downloadFile failed to save file");
                                }
                            }
                            else {
                                Constants.log.error("Syncer.downloadFile no file found from server");
                            }
                            // Cleared only once the local path is recorded, so the next tick does
                            // not fetch the same clip again.
                            self.isRunningFileDownloader = false;
                        }
                    });
                }
                else {
                    self.isRunningFileDownloader = false;
                }
            }
        });
    }

    public void showProgressDialog(Activity activity) {
        // Built once and reused; not cancelable, so only dismissProgressDialog closes it. A dialog
        // needs an activity's window; the service has none of its own.
        if(progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage("Please wait ...");
        progressDialog.show();
    }
    /**
     * Does nothing if no dialog was ever built; the dialog object is kept for the next show.
     */
    public void dismissProgressDialog() {
        if(progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
