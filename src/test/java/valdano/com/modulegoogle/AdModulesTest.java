/*
 * Tests the ad helpers against the home activity: the ad web view's URL, banner creation,
 * interstitial loading and showing, and a banner inside a fragment across the activity's
 * lifecycle. shown counts interstitial shows from the log lines PLAdInterstitial writes, so a test
 * can compare counts before and after each display call. The ads run under Robolectric, and the
 * looper idles let posted load callbacks run.
 */
package valdano.com.modulegoogle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.module.valdano.plutil.PLAdView.PLAdViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Locale;

import drarorel.valdano.com.temaplatestickers.R;
import drarorel.valdano.com.temaplatestickers.View.StickerActivity;
import drarorel.valdano.com.temaplatestickers.View.StickerActivityTest;
import valdano.com.modulegoogle.PLAdds.FragmentAdView;
import valdano.com.modulegoogle.PLAdds.PLAdInterstitial;
import valdano.com.modulegoogle.PLAdds.PLBanner;

@RunWith(RobolectricTestRunner.class)
public class AdModulesTest {

    /** Interstitials shown so far, as PLAdInterstitial logs them. */
    public static long shown() {
        // Posted show callbacks run first, so the count includes every show requested so far.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowLog.getLogsForTag("ContentValues").stream().filter(log -> log.msg.equals("Ad showed fullscreen content.")).count();
    }

    @Test
    public void theAdViewFragmentLoadsItsUrlWithAppLanguageAndWidth() {
        StickerActivity host = StickerActivityTest.startHome();
        PLAdViewFragment fragment = PLAdViewFragment.newInstance("https://ads.example/view");
        host.getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commitNow();

        WebView web = fragment.getView().findViewById(com.module.valdano.plutil.R.id.webview);
        float width = host.getResources().getDimension(com.module.valdano.plutil.R.dimen.fragment_web_dialog_width);
        // The fragment appends app, lang and width to the given URL. The width is the dimension as
        // a float, so it prints with a decimal point.
        assertEquals("https://ads.example/view?app=com.valdano.happy_new_year_2016_stickers&lang=" + Locale.getDefault() + "&width=" + width,
                shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void bannersAreMadeInBothSizesAndReportLoading() {
        // Without a size the banner gets SMART_BANNER, and with one it keeps the very object
        // given.
        AdView smart = PLBanner.createBanner("unit", RuntimeEnvironment.getApplication());
        AdSize size = new AdSize(320, 100);
        AdView sized = PLBanner.createBanner("unit", RuntimeEnvironment.getApplication(), size);
        boolean[] loaded = {false};
        smart.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                loaded[0] = true;
            }
        });
        // The load report arrives through the looper, so the listener set after creation still
        // hears it.
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(AdSize.SMART_BANNER, smart.getAdSize());
        assertSame(size, sized.getAdSize());
        assertTrue(loaded[0]);
    }

    @Test
    public void anInterstitialLoadsThenShowsOnceOrByChance() {
        StickerActivity activity = StickerActivityTest.startHome();
        boolean[] loaded = {false};
        // This constructor has loaded by the time it returns: the callback has run before any
        // idle.
        PLAdInterstitial interstitial = new PLAdInterstitial(activity, "unit", () -> loaded[0] = true, activity, false);
        assertEquals(0, shown());
        assertTrue(loaded[0]);
        assertTrue(interstitial.ad_is_loaded);

        interstitial.displayInterstitial();
        assertEquals(1, shown());
        // A second call on the same interstitial shows nothing; the count stays at 1.
        interstitial.displayInterstitial();
        assertEquals(1, shown());

        // Called straight after construction, before the looper runs, this shows nothing. The same
        // call after an idle shows the ad.
        new PLAdInterstitial(activity, "unit", activity).displayInterstitial(1);
        assertEquals(1, shown());
        PLAdInterstitial byChance = new PLAdInterstitial(activity, "unit", activity);
        shadowOf(Looper.getMainLooper()).idle();
        byChance.displayInterstitial(1);
        assertEquals(2, shown());
    }

    public static class BannerFragment extends FragmentAdView {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            FrameLayout banner = new FrameLayout(getActivity());
            // The banner becomes the frame's first child, which the lifecycle test reads back.
            addAdView("unit", banner);
            return banner;
        }
    }

    @Test
    public void theFragmentsBannerLivesInItsViewThroughItsLifecycle() {
        // The controller lets the test drive the home activity through pause, resume, stop and
        // destroy.
        ActivityController<StickerActivity> controller = StickerActivityTest.homeController();
        BannerFragment fragment = new BannerFragment();
        controller.get().getFragmentManager().beginTransaction().add(R.id.container, fragment).commitNow();

        AdView banner = (AdView) ((ViewGroup) fragment.getView()).getChildAt(0);
        assertSame(AdSize.SMART_BANNER, banner.getAdSize());
        // the banner is paused, resumed and destroyed with the fragment
        controller.pause().resume().pause().stop().destroy();
    }
}
