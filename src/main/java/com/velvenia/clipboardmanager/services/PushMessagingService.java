package com.velvenia.clipboardmanager.services;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.velvenia.clipboardmanager.core.LocalNotifier;
import com.velvenia.clipboardmanager.core.events.SyncServerClips;
import com.velvenia.clipboardmanager.custom.Constants;
import com.velvenia.clipboardmanager.models.Clip;

import java.util.Map;

/**
 * Receives the pushes the server sends when another device of the user adds a clip. The data
 * holds "title" and "message" for the notification and "clip", the new clip as JSON.
 */
public class PushMessagingService extends FirebaseMessagingService {

    /**
     * Set by Home; fetches the server's clips.
     */
    public static SyncServerClips syncServerClips = null;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        LocalNotifier.showNotification(data.get("title"), data.get("message"));

        // The clip itself is fetched by the sync, together with any others it missed.
        Clip clip = Clip.fromPush(data.get("clip"));
        if (clip != null && syncServerClips != null) {
            syncServerClips.callBack();
        }
    }

    /**
     * A new token makes the device unknown to the server, so it is registered again.
     */
    @Override
    public void onNewToken(String token) {
        Constants.appDelegate.pushToken = token;
        Constants.appDelegate.isDeviceAdded = false;
        Constants.appDelegate.addDevice();
    }
}
