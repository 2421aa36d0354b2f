/*
 * Schedules one-shot or repeating alarms that start a service intent built from a package name and
 * alarm_name, and records each alarm in SharedPreferences so PLBootReceiver can schedule it again.
 * Each set method resolves the intent through MUAndroid.getAppIntent, wraps it in a service
 * PendingIntent keyed by the alarm id, registers it with AlarmManager as RTC_WAKEUP and then calls
 * saveAlarms. The overloads without a package name use the calling context's own package.
 */
package com.module.valdano.plutil.PLUtils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

public class MUAlarm{


    public static void set_alarm(Context context, String alarm_name, long timestamp, int id_alarm_notification){

        String PackageName = context.getPackageName();
        set_alarm(context, PackageName, alarm_name, timestamp, id_alarm_notification);

    }

    private static final String ALARM_TIME_STAMP = "alarm_time_stamp_";
    private static final String ALARM_INTERVAL = "alarm_interval_";
    private static final String ALARM_REPEATING = "alarm_repeating_";
    private static final String ALARM_PACKAGE_NAME = "alarm_package_name_";
    private static final String ALARM_CLASS_NAME = "alarm_class_name_";
    private static final String ID_ALARMAS = "id_alarmas";

    public static void set_alarm(Context context, String PackageName, String alarm_name, long timestamp, int id_alarm_notification){

        AlarmManager am_alarma = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        Intent intent_alarma = null;
        try {
            intent_alarma = MUAndroid.getAppIntent(context, PackageName, alarm_name);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // An unresolved package returns before scheduling, so nothing is saved for this id
            // either.
            return;
        }

        // The request code is the alarm id, so alarms with equal intents but different ids stay
        // separate PendingIntents.
        PendingIntent pi_alarma = PendingIntent.getService(context, id_alarm_notification, intent_alarma, PendingIntent.FLAG_IMMUTABLE);

        // timestamp is wall-clock milliseconds; RTC_WAKEUP wakes the device when it is reached.
        am_alarma.set(AlarmManager.RTC_WAKEUP, timestamp, pi_alarma);

        saveAlarms(context, id_alarm_notification, timestamp, -1, false, PackageName, alarm_name);

    }

    /**
     * Writes to the file named by the context's own package, not the PackageName argument, storing
     * five values under keys ending in the id; calling again with the same id overwrites them.
     */
    private static void saveAlarms(Context context, int id_alarm_notification, long timestamp, long interval, boolean repeating, String PackageName, String alarm_name){
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        String id_alarmas = prefs.getString(ID_ALARMAS, "");
        SharedPreferences.Editor editor = prefs.edit();
        // Ids are appended once each, giving ",3,5"; the leading comma yields an empty token.
        if (!(id_alarmas + ",").contains("," + id_alarm_notification + ","))
            editor.putString(ID_ALARMAS, id_alarmas+","+id_alarm_notification);
        editor.putLong(ALARM_TIME_STAMP+""+id_alarm_notification, timestamp);
        editor.putLong(ALARM_INTERVAL+""+id_alarm_notification, interval);
        editor.putBoolean(ALARM_REPEATING+""+id_alarm_notification, repeating);
        editor.putString(ALARM_PACKAGE_NAME+""+id_alarm_notification, PackageName);
        editor.putString(ALARM_CLASS_NAME+""+id_alarm_notification, alarm_name);
        editor.commit();
    }

    public static void set_repeating_alarm(Context context, String alarm_name, long timestamp, int id_alarm_notification, long repeatingInterval){

        String PackageName = context.getPackageName();
        set_repeating_alarm(context, PackageName, alarm_name, timestamp, id_alarm_notification, repeatingInterval);

    }

    public static void set_repeating_alarm(Context context, String PackageName, String alarm_name, long timestamp, int id_alarm_notification, long repeatingInterval){

        AlarmManager am_alarma = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        // repeatingInterval is given in days
        repeatingInterval *= (24 * 60 * 60 * 1000);

        Intent intent_alarma = null;
        try {
            intent_alarma = MUAndroid.getAppIntent(context, PackageName, alarm_name);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return;
        }
        PendingIntent pi_alarma = PendingIntent.getService(context, id_alarm_notification, intent_alarma, PendingIntent.FLAG_IMMUTABLE);

        // The system may shift inexact deliveries to batch them; the first one comes at or after
        // timestamp.
        am_alarma.setInexactRepeating(AlarmManager.RTC_WAKEUP, timestamp, repeatingInterval, pi_alarma);

        // The saved interval is already in milliseconds, e.g. 2 days stored as 172800000, which
        // PLBootReceiver divides back to days.
        saveAlarms(context, id_alarm_notification, timestamp, repeatingInterval, true, PackageName, alarm_name);
    }

    /**
     * Cancels the system alarm whose PendingIntent matches this id and an intent equal to the one
     * scheduled; the saved entries for the id are left in place.
     */
    public void removeAlarm(Context context, int id_alarm_notification, Intent player){
        AlarmManager am_alarma = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        PendingIntent pi_alarma = PendingIntent.getService(context, id_alarm_notification, player, PendingIntent.FLAG_IMMUTABLE);

        am_alarma.cancel(pi_alarma);

    }

}
