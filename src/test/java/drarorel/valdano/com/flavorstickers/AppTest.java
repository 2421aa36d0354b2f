/*
 * Launches the App activity and checks everything it does: it copies the two BuildConfig values
 * into PLApplication's static fields and into the "Preferences" shared preferences, starts
 * StickerActivity, and finishes itself.
 */
package drarorel.valdano.com.flavorstickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import drarorel.valdano.com.temaplatestickers.PLApplication;
import drarorel.valdano.com.temaplatestickers.View.StickerActivity;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void launchStoresTheValuesStartsTheHomeScreenAndFinishes() {
        App app = Robolectric.setupActivity(App.class);

        assertEquals(BuildConfig.in_app_no_ads_sku, PLApplication.in_app_no_ads_sku);
        assertEquals(BuildConfig.pk_r_p, PLApplication.pk_r_p);
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(BuildConfig.in_app_no_ads_sku, context.getSharedPreferences("Preferences", Context.MODE_PRIVATE).getString("in_app_no_ads_sku", null));
        assertEquals(BuildConfig.pk_r_p, context.getSharedPreferences("Preferences", Context.MODE_PRIVATE).getString("pk_r_p", null));
        // setupActivity drives the activity through create, start and resume, so the start request
        // is already recorded when it returns.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(StickerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(app.isFinishing());
    }
}
