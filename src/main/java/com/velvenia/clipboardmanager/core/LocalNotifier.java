/*
 * Posts a high-priority notification that opens BottomBar when tapped, using the application
 * context from AppDelegate. On Android O and later it creates the channel on every call before
 * notifying; creating a channel that already exists leaves it in place, and the channel must exist
 * before notify for the notification to show.
 */
package com.velvenia.clipboardmanager.core;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.velvenia.clipboardmanager.BottomBar;
import com.velvenia.clipboardmanager.R;
import com.velvenia.clipboardmanager.api.AppDelegate;

import java.util.Date;

public class LocalNotifier {

    private static final String CHANNEL_ID = "ClipPush";

    private LocalNotifier() {}

    public static void showNotification(String title, String message) {
        Context context  = AppDelegate.shared().getApplicationContext();

        Intent intent = new Intent(context, BottomBar.class);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent; FLAG_IMMUTABLE is required on newer Android versions.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        // The second setDefaults replaces the first, so only the default sound and lights apply.
        builder
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_LIGHTS)
                .setContentIntent(pendingIntent)
                .setContentInfo("Info");

        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Clip Channel", NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("To Notify about new clips from your other devices");
            notificationManager.createNotificationChannel(channel);
        }

        long now = new Date().getTime();
        // The cast keeps the low 32 bits of the millisecond time, so the id may be negative; two
        // calls in the same millisecond share an id and the second replaces the first.
        notificationManager.notify((int) now, builder.build());
    }
}
