/*
 * Covers the shared-preference helpers and AppRater's launch counter. launch clears Robolectric's
 * dialog record before each app_launched call, so a null result means no dialog was shown that
 * time. press clicks a button and idles the main looper so that any work the click posts has run.
 * Passing days are simulated by editing the "apprater" preferences directly.
 */
package com.module.valdano.plutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;

import com.module.valdano.plutil.PLStorePreference.storePreferences;
import com.module.valdano.plutil.PLUtils.AppRater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import drarorel.valdano.com.temaplatestickers.PLApplication;
import drarorel.valdano.com.temaplatestickers.View.StickerActivity;
import drarorel.valdano.com.temaplatestickers.View.StickerActivityTest;

@RunWith(RobolectricTestRunner.class)
public class PreferencesAndRaterTest {

    @Test
    public void preferencesKeepBooleansIntsAndStringsWithTheirDefaults() {
        Context context = RuntimeEnvironment.getApplication();
        // Keys that were never set come back as false, -1 and null.
        assertFalse(storePreferences.getBoolean(context, "flag"));
        assertEquals(-1, storePreferences.getInt(context, "count"));
        assertNull(storePreferences.getString(context, "name"));

        storePreferences.setBoolean(context, "flag", true);
        storePreferences.setInt(context, "count", 7);
        PLApplication.save_string("name", "stickers");

        assertTrue(storePreferences.getBoolean(context, "flag"));
        assertEquals(7, storePreferences.getInt(context, "count"));
        assertEquals("stickers", PLApplication.get_string("name"));
        // PLApplication.save_string writes into the "Preferences" file, the same one read here
        // directly.
        assertEquals("stickers", context.getSharedPreferences("Preferences", Context.MODE_PRIVATE).getString("name", null));
    }

    static AlertDialog launch(StickerActivity activity) {
        ShadowAlertDialog.reset();
        AppRater.app_launched(activity, "Flavor Stickers");
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theRaterCountsLaunchesAndAsksOnceTheWaitIsOver() {
        // startHome provides a running StickerActivity for the rater to show its dialog on and
        // start the store from.
        StickerActivity activity = StickerActivityTest.startHome();
        SharedPreferences prefs = activity.getSharedPreferences("apprater", Context.MODE_PRIVATE);

        AlertDialog first = launch(activity);
        // The very first launch already shows the dialog and records a launch_count of 1.
        assertTrue(first.isShowing());
        assertEquals(1, prefs.getLong("launch_count", 0));
        // Neutral postpones: the next launch counts 2 but shows nothing until date_firstlaunch is
        // moved four days back.
        press(first, DialogInterface.BUTTON_NEUTRAL);

        assertNull(launch(activity));
        assertEquals(2, prefs.getLong("launch_count", 0));
        // four days go by
        prefs.edit().putLong("date_firstlaunch", prefs.getLong("date_firstlaunch", 0) - Duration.ofDays(4).toMillis()).commit();
        AlertDialog later = launch(activity);
        assertTrue(later.isShowing());

        press(later, DialogInterface.BUTTON_NEGATIVE);
        // Negative is the rate button: it opens the store page given by StickerActivityTest.STORE.
        assertEquals(StickerActivityTest.STORE, shadowOf(activity).getNextStartedActivity().getDataString());
        // with no store app on the device, Rate opens nothing and doesn't crash
        shadowOf(activity.getApplication()).checkActivities(true);
        press(launch(activity), DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void noStopsTheRaterForGood() {
        StickerActivity activity = StickerActivityTest.startHome();
        press(launch(activity), DialogInterface.BUTTON_POSITIVE);

        SharedPreferences prefs = activity.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        prefs.edit().putLong("date_firstlaunch", prefs.getLong("date_firstlaunch", 0) - Duration.ofDays(30).toMillis()).commit();
        assertNull(launch(activity));
        // Positive refuses for good. Even 30 days later no dialog appears, and launch_count stays
        // at 1, so launches stop being counted too.
        assertEquals(1, prefs.getLong("launch_count", 0));
    }
}
