/*
 * Process-wide entry point that starts and stops syncing: start records the activity, starts the
 * clipboard monitor, then starts SyncerService; stop reverses that order.
 */
package com.velvenia.clipboardmanager.core;

import android.app.Activity;
import android.content.Intent;

import com.velvenia.clipboardmanager.custom.Constants;

public class Syncer {
    private Activity mainActivity;

    public static Syncer shared = new Syncer();

    private Syncer(){}

    public void start(Activity mainActivity){
        this.mainActivity = mainActivity;

        Constants.clipboardMonitor.start(this.mainActivity);
        mainActivity.startService(new Intent(mainActivity, SyncerService.class));
        Constants.log.info("Syncer.start called");
    }

    /**
     * Uses the activity saved by start, so start must run first; otherwise mainActivity is still
     * null here.
     */
    public void stop(){
        Constants.log.info("Syncer.stop called");
        mainActivity.stopService(new Intent(mainActivity, SyncerService.class));
        Constants.clipboardMonitor.stop();
    }


}
