/*
 * Starts the app the way a user does and checks the home screen: the drawer, the main fragment,
 * the ad banner and where each drawer item and rate control leads. The launcher activity App is
 * set up, the intent it starts is captured, and StickerActivity is built from that intent. The
 * static helpers are shared, so other test classes start the home screen the same way. The ad
 * flags are static and outlive a single test, so they are reset before each one.
 */
package drarorel.valdano.com.temaplatestickers.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import drarorel.valdano.com.flavorstickers.App;
import drarorel.valdano.com.temaplatestickers.PLApplication;
import drarorel.valdano.com.temaplatestickers.R;
import drarorel.valdano.com.temaplatestickers.View.sticker.FragmentMain;

@RunWith(RobolectricTestRunner.class)
public class StickerActivityTest {

    /**
     * This store uri is the one expected from both the drawer's rate item and the rate controls.
     */
    public static final String STORE = "market://details?id=com.valdano.happy_new_year_2016_stickers";

    /** Starts the app from its launcher activity and follows it to the home screen. */
    public static StickerActivity startHome() {
        return homeController().get();
    }

    /**
     * Returns the controller and not just the activity, so callers can drive further lifecycle
     * steps such as pause and resume.
     */
    public static ActivityController<StickerActivity> homeController() {
        App app = Robolectric.setupActivity(App.class);
        // This is the intent App started, which carries whatever App adds for the home screen.
        Intent home = shadowOf(app).getNextStartedActivity();
        ActivityController<StickerActivity> controller = Robolectric.buildActivity(StickerActivity.class, home).setup();
        // Idling the main looper runs work posted during setup, such as fragment transactions,
        // before the test looks at the views.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    public static Intent nextStarted() {
        // Returns null once nothing is left, as the last assertion in
        // rateTextAndIconOpenTheStorePage relies on.
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Before
    public void adsNotYetAllowed() {
        // Both fields are static, so a banner or an allow flag left by an earlier test would
        // otherwise leak into this one.
        PLApplication.can_show_ads = false;
        StickerActivity.adview = null;
    }

    @Test
    public void homeShowsTheDrawerAndTheMainFragmentWithoutAdsUntilAllowed() {
        StickerActivity activity = startHome();

        assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FragmentMain);
        // While ads are not allowed, the banner container stays empty.
        assertEquals(0, ((RelativeLayout) activity.findViewById(R.id.banner_small_intro)).getChildCount());
    }

    @Test
    public void allowedAdsPutABannerUnderTheLiftedDrawer() {
        // The flag is set before the activity starts, because the banner is added during startup.
        PLApplication.can_show_ads = true;
        StickerActivity activity = startHome();

        RelativeLayout banner = activity.findViewById(R.id.banner_small_intro);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        int height = ((AdView) banner.getChildAt(0)).getAdSize().getHeightInPixels(activity);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The drawer's bottom margin equals the ad's height in pixels, so the banner sits below
        // the drawer instead of under it.
        assertEquals(height, ((RelativeLayout.LayoutParams) drawer.getLayoutParams()).bottomMargin);
    }

    @Test
    public void drawerItemsOpenHomeRateShareAndMoreApps() {
        StickerActivity activity = startHome();
        ListView list = (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        assertEquals(4, list.getCount());

        // The item clicks pass a null view with position and id equal, and each item is told apart
        // by its position alone.
        list.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Item 0 shows the home content again, which leaves exactly one child in the container.
        assertEquals(1, ((android.view.ViewGroup) activity.findViewById(R.id.container)).getChildCount());

        list.performItemClick(null, 1, 1);
        assertEquals(STORE, nextStarted().getDataString());

        list.performItemClick(null, 2, 2);
        // Item 2 wraps an ACTION_SEND intent in a chooser, and the message text is followed by the
        // store's web link.
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(activity.getString(R.string.share_message) + " https://play.google.com/store/apps/details?id=com.valdano.happy_new_year_2016_stickers",
                send.getStringExtra(Intent.EXTRA_TEXT));

        list.performItemClick(null, 3, 3);
        // This one is read from the activity's shadow instead of nextStarted.
        assertEquals("https://play.google.com/store/apps/developer?id=Sample+Studio", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void rateTextAndIconOpenTheStorePage() {
        StickerActivity activity = startHome();

        activity.findViewById(R.id.button_rate_app).performClick();
        assertEquals(STORE, nextStarted().getDataString());
        activity.findViewById(R.id.icon_rate_app).performClick();
        assertEquals(STORE, nextStarted().getDataString());
        // Each control started exactly one activity and nothing else was started.
        assertNull(nextStarted());
    }
}
