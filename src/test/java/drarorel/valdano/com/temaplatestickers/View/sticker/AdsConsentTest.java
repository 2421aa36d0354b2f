/*
 * Tests whether ads show, based on region and consent state, across the home screen and the
 * sticker editor. Before each test the MediaStore is installed, the static ad flags are cleared
 * and the consent information of the UMP library is reset. simCountry changes the SIM country that
 * GDPRUtils reads. hasBanner checks a banner container for an AdView, and the interstitial count
 * comes from AdModulesTest.shown().
 */
package drarorel.valdano.com.temaplatestickers.View.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.ump.UserMessagingPlatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import drarorel.valdano.com.temaplatestickers.PLApplication;
import drarorel.valdano.com.temaplatestickers.R;
import drarorel.valdano.com.temaplatestickers.Utils.GDPRUtils;
import drarorel.valdano.com.temaplatestickers.View.StickerActivity;
import drarorel.valdano.com.temaplatestickers.View.StickerActivityTest;
import valdano.com.modulegoogle.AdModulesTest;

@RunWith(RobolectricTestRunner.class)
public class AdsConsentTest {

    @Before
    public void noConsentYet() throws Exception {
        MediaStoreHost.install();
        PLApplication.can_show_ads = false;
        StickerActivity.adview = null;
        // Resetting the consent information gives every test a fresh consent state, whatever an
        // earlier test stored.
        UserMessagingPlatform.getConsentInformation(RuntimeEnvironment.getApplication()).reset();
    }

    static void simCountry(String iso) {
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimCountryIso(iso);
    }

    static boolean hasBanner(Activity activity, int id) {
        RelativeLayout banner = activity.findViewById(id);
        // Checking the count first keeps getChildAt from returning null for an empty container.
        return banner.getChildCount() > 0 && banner.getChildAt(0) instanceof AdView;
    }

    @Test
    public void theEeaIsToldBySimThenNetworkThenLocale() {
        // "es" counts as the EEA and "us" does not, based on the SIM country alone.
        simCountry("es");
        assertTrue(GDPRUtils.isUserInEEA(RuntimeEnvironment.getApplication()));
        simCountry("us");
        assertFalse(GDPRUtils.isUserInEEA(RuntimeEnvironment.getApplication()));
        // With an empty SIM country, the network country decides, and "no" also counts as the EEA.
        simCountry("");
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setNetworkCountryIso("no");
        assertTrue(GDPRUtils.isUserInEEA(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void inTheEeaAdsWaitForConsentThenShowInTheEditorAndAtHome() throws Exception {
        // A German SIM puts the user in the EEA, so home starts without a banner until consent is
        // settled.
        simCountry("de");
        ActivityController<StickerActivity> homeScreen = StickerActivityTest.homeController();
        StickerActivity home = homeScreen.get();
        assertFalse(hasBanner(home, R.id.banner_small_intro));

        home.findViewById(R.id.button_gallery).performClick();
        // Removes the plain started entry so the next read returns the editor's intent.
        shadowOf(home).getNextStartedActivity();
        // Answers the gallery pick with a 60×120 picture, the same way EditorTest.openEditor does.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(EditorTest.picture(60, 120)));
        StickerManagementActivity editor = Robolectric.buildActivity(StickerManagementActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();

        // After the editor starts, ads can be requested, and the editor's banner is shown.
        assertTrue(UserMessagingPlatform.getConsentInformation(editor).canRequestAds());
        assertTrue(hasBanner(editor, R.id.banner_small));
        // Home gets its banner only after a pause and resume, so it picks up consent when it comes
        // back to the front.
        homeScreen.pause().resume();
        assertTrue(hasBanner(home, R.id.banner_small_intro));
    }

    @Test
    public void everySecondReturnToTheEditorShowsAnInterstitial() throws Exception {
        StickerManagementActivity editor = EditorTest.openEditor(EditorTest.picture(60, 120));
        assertTrue(hasBanner(editor, R.id.banner_small));

        // Counts after each sticker: 0, then 1 on the second, then still 1 on the third, so an
        // interstitial appears on every second return.
        StickersEditTest.addSticker(editor, "sticker_red.png");
        assertEquals(0, AdModulesTest.shown());
        StickersEditTest.addSticker(editor, "sticker_blue.png");
        assertEquals(1, AdModulesTest.shown());
        StickersEditTest.addSticker(editor, "sticker_red.png");
        assertEquals(1, AdModulesTest.shown());
    }

}
