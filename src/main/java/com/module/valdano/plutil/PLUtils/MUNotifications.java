/*
 * Builds one notification in advance and posts it later: initNotification stores the context and a
 * configured builder in static fields, and throwNotificaction posts whatever builder was last
 * stored. Tapping the notification opens the intent returned by MUAndroid.getAppIntent through a
 * back stack and dismisses the notification.
 */
package com.module.valdano.plutil.PLUtils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.TaskStackBuilder;

public class MUNotifications{


    private static Context context = null;
    private static androidx.core.app.NotificationCompat.Builder notificationBuilder = null;

    public static void initNotification(Context context, String contentText, String contentTitle, int iconResource){

        MUNotifications.context = context;

        // Posts to channel "default_channel_id", created here: on Android 8 and later nothing is shown without it.
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(new NotificationChannel(
                "default_channel_id", context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
        notificationBuilder = new androidx.core.app.NotificationCompat.Builder(MUNotifications.context, "default_channel_id")
                .setSmallIcon(iconResource)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setStyle(new androidx.core.app.NotificationCompat.BigTextStyle().bigText(contentText))
                .setAutoCancel(true);

        Intent intent = null;
        try {
            intent = MUAndroid.getAppIntent(MUNotifications.context);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // A failed lookup only leaves the notification without a tap action.
        if(intent != null){
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(MUNotifications.context);
            stackBuilder.addNextIntent(intent);

            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls,
            // updating its intent.
            PendingIntent contentIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            notificationBuilder.setContentIntent(contentIntent);

        }
    }


    /**
     * Must follow initNotification: context is read before the null checks, so a null context
     * throws.
     */
    public static void throwNotificaction(){

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if(mNotificationManager != null && notificationBuilder != null){

            // Notification id 0 is fixed, so each post replaces the previous one from this class.
            mNotificationManager.notify(0, notificationBuilder.build());

        }
    }

}
