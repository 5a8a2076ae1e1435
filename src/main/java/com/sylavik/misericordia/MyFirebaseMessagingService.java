/*
 * Turns each incoming FCM data message into a system notification. onMessageReceived picks the
 * body and title from the message's data map, and sendNotification builds, posts and badges the
 * notification. Tapping the notification opens AndroidXMLParsingActivity.
 */
package com.sylavik.misericordia;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import me.leolin.shortcutbadger.ShortcutBadger;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The body text comes from the "titol" data key, and it is null when the message lacks
        // that key.
        String missatge = remoteMessage.getData().get("titol");
        // Fallback title, used when the data map has no "title" key.
        String title = "Institut Exemple";
        if (remoteMessage.getData().containsKey("title")) {
            title = remoteMessage.getData().get("title");
        }
        sendNotification(title, missatge);
    }

    private void sendNotification(String titol, String missatge) {
        Intent intent = new Intent(this, AndroidXMLParsingActivity.class);
        // Request code 0 with no flags: every notification shares this same PendingIntent target.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId).setSmallIcon(R.drawable.ic_stat_name).setContentTitle(titol).setContentText(missatge).setAutoCancel(true).setVibrate(new long[]{1000, 1000, 1000}).setLights(Color.BLUE, 1, 1).setSound(defaultSoundUri).setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService("notification");
        // Notification channels exist only from Android O. Creating a channel whose id already
        // exists keeps the existing one, so calling this on every message still leaves a single
        // channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.default_notification_channel_id);
            NotificationChannel channel = new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        // Sets the launcher badge to 1 each time rather than counting the messages received.
        ShortcutBadger.applyCount(getApplicationContext(), 1);
        // The fixed id 0 makes each new message replace the previous notification instead of
        // stacking beside it.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
