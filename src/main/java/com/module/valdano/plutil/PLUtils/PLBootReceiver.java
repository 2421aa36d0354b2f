/*
 * Re-registers alarms saved by MUAlarm whenever this receiver gets a broadcast, whatever its
 * action. It reads the comma-separated id list and per-id keys from the file named by the app's
 * package; the key strings here must match MUAlarm's for anything to be found. One-shot ids go
 * back through set_alarm and repeating ones through set_repeating_alarm.
 */
package com.module.valdano.plutil.PLUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

public class PLBootReceiver extends BroadcastReceiver {

	private final String ID_ALARMAS = "id_alarmas";

	private final String ALARM_TIME_STAMP = "alarm_time_stamp_";
	private final String ALARM_INTERVAL = "alarm_interval_";
	private final String ALARM_REPEATING = "alarm_repeating_";
	private final String ALARM_PACKAGE_NAME = "alarm_package_name_";
	private final String ALARM_CLASS_NAME = "alarm_class_name_";

	public PLBootReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

		if (prefs.contains(ID_ALARMAS)) {
			String[] id_alarmas = prefs.getString(ID_ALARMAS, "").trim().split(",");
			Log.d("PLBootReceiver", "id alarmas: " + prefs.getString(ID_ALARMAS, "").trim());
			if (id_alarmas.length > 0) {
				// These are declared outside the loop and only overwritten when a key exists, so
				// an id missing a key keeps the previous id's value.
				long timestamp = 0, interval = -1;
				boolean repeating = false;
				for (String id_alarma : id_alarmas) {
					// Skips the empty token from the list's leading comma, e.g. ",3,5" splits into
					// "", "3", "5".
					if (id_alarma.length() > 0) {
						if (prefs.contains(ALARM_TIME_STAMP + "" + id_alarma)) {
							timestamp = prefs.getLong(ALARM_TIME_STAMP + "" + id_alarma, 0);
						}
						if(prefs.contains(ALARM_REPEATING + "" + id_alarma)){
							repeating = prefs.getBoolean(ALARM_REPEATING + "" + id_alarma, false);
						}
						if (repeating) {
							if (prefs.contains(ALARM_INTERVAL + "" + id_alarma)) {
								interval = prefs.getLong(ALARM_INTERVAL + "" + id_alarma, 0);
							}
							// Intervals from set_repeating_alarm are whole days in ms, so dividing
							// by 86400000 recovers the count exactly; a repeating id with no
							// positive interval is not re-registered.
							if(interval > 0){
								// stored interval is in milliseconds, set_repeating_alarm expects days
								MUAlarm.set_repeating_alarm(context,
									prefs.getString(ALARM_PACKAGE_NAME + "" + id_alarma, ""),
									prefs.getString(ALARM_CLASS_NAME + "" + id_alarma, ""),
									timestamp,
									Integer.parseInt(id_alarma),
									interval / (24 * 60 * 60 * 1000));
							}
						} else {
							// Re-registering also calls saveAlarms, which keeps this id listed once.
							MUAlarm.set_alarm(context,
								prefs.getString(ALARM_PACKAGE_NAME + "" + id_alarma, ""),
								prefs.getString(ALARM_CLASS_NAME + "" + id_alarma, ""),
								timestamp,
								Integer.parseInt(id_alarma));
						}
					}
				}
			}
		}
	}
}
