/*
 * Turns each received broadcast into a notification whose title, text and ID come from the
 * intent's "title", "message" and "key" extras. It goes on one high-importance channel, plays the
 * default sound, opens AppActivity when tapped and then clears itself.
 */
package com.zz;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.cocos2dx.javascript.AppActivity;

public class AlarmReceiver extends BroadcastReceiver {
    public static final String ChannelID = "channel_1";
    public static final String ChannelName = "channel_name_1";
    @Override
    public void onReceive(Context context, Intent intent) {
        notification(context, intent);
    }

    private void notification(Context context, Intent intent){
        String message = intent.getStringExtra("message");
        String title = intent.getStringExtra("title");
        // Without a "key" extra the ID is 1, so such notifications replace one another; posting
        // with an ID already shown updates that notification.
        int key = intent.getIntExtra("key", 1);

        Intent notificationIntent = new Intent(context, AppActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one PendingIntent
        // to AppActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity
                (context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationChannel channel =
                new NotificationChannel(ChannelID, ChannelName, NotificationManager.IMPORTANCE_HIGH);
        notificationManager.createNotificationChannel(channel);

        Notification.Builder builder =
                new Notification.Builder(context, ChannelID)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setDefaults(Notification.DEFAULT_SOUND)
                        .setContentIntent(pendingIntent)
                        .setSmallIcon(android.R.drawable.stat_notify_more)
                        .setAutoCancel(true);

        notificationManager.notify(key, builder.build());
    }
}
