/*
 * Checks the alarm and notification helpers against Robolectric's shadow AlarmManager and
 * NotificationManager. One test schedules a one-off alarm and a repeating one, checks their
 * trigger time, target class, interval and the id list kept in the package's shared preferences,
 * cancels both, and replays a boot to see them return. The other test posts a notification and
 * inspects its channel, texts and tap intent.
 */
package com.module.valdano.plutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.module.valdano.plutil.PLUtils.MUAlarm;
import com.module.valdano.plutil.PLUtils.MUNotifications;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import drarorel.valdano.com.flavorstickers.App;
import drarorel.valdano.com.flavorstickers.R;

@RunWith(RobolectricTestRunner.class)
public class AlarmsNotificationsTest {

    /**
     * Only a class name: the test reads it back from the saved intent and never starts a service.
     */
    static final String SERVICE = "com.example.ReminderService";
    static final long DAY = 24 * 60 * 60 * 1000L;

    final Context context = RuntimeEnvironment.getApplication();
    final ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

    @Test
    public void alarmsAreScheduledSavedCancelledAndScheduledAgainAfterABoot() {
        MUAlarm.set_alarm(context, SERVICE, 5000L, 3);
        MUAlarm.set_repeating_alarm(context, SERVICE, 9000L, 4, 2);

        assertEquals(2, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm once = alarms.getScheduledAlarms().get(0);
        assertEquals(5000L, once.triggerAtTime);
        Intent target = shadowOf(once.operation).getSavedIntent();
        assertEquals(SERVICE, target.getComponent().getClassName());
        // The last argument of set_repeating_alarm, 2, comes back as an interval of two days.
        assertEquals(2 * DAY, alarms.getScheduledAlarms().get(1).interval);
        // Each saved id is written with a leading comma, so ids 3 and 4 give ",3,4".
        assertEquals(",3,4", context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("id_alarmas", null));

        new MUAlarm().removeAlarm(context, 3, target);
        new MUAlarm().removeAlarm(context, 4, target);
        assertEquals(0, alarms.getScheduledAlarms().size());

        // Two boots still leave two alarms and the same id list, so replaying the boot adds no
        // duplicates. Idling the main looper lets the boot receiver run before the checks.
        for (int boot = 0; boot < 2; boot++) {
            context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, alarms.getScheduledAlarms().size());
        assertEquals(2 * DAY, alarms.getScheduledAlarms().get(1).interval);
        assertEquals(",3,4", context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("id_alarmas", null));
    }

    @Test
    public void aNotificationIsPostedThatOpensTheApp() {
        // The message comes before the title in the arguments, as the EXTRA_TITLE and EXTRA_TEXT
        // checks below confirm.
        MUNotifications.initNotification(context, "New stickers are here", "Stickers", R.mipmap.ic_launcher);
        MUNotifications.throwNotificaction();

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, manager.getNotificationChannel("default_channel_id").getImportance());
        // The notification is expected under id 0, and tapping it must open the App activity.
        Notification posted = shadowOf(manager).getNotification(0);
        assertEquals("Stickers", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New stickers are here", posted.extras.getString(Notification.EXTRA_TEXT));
        PendingIntent open = posted.contentIntent;
        assertTrue(shadowOf(open).isActivityIntent());
        assertEquals(App.class.getName(), shadowOf(open).getSavedIntent().getComponent().getClassName());
    }
}
