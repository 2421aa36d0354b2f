/*
 * Tests the download tab of the sticker picker against a local HTTP server that serves files from
 * stubs/stickers-api. Before each test the sticker lists are reset, the list of installed packages
 * is emptied and the app is pointed at the stub's api.php. downloadPage opens the editor and
 * returns the tab's fragment. Tests then press reload, wait for the background work to finish and
 * check the grid, the button and any toast.
 */
package drarorel.valdano.com.temaplatestickers.View.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Locale;

import drarorel.valdano.com.temaplatestickers.PLApplication;
import drarorel.valdano.com.temaplatestickers.R;
import stickersapi.StickersApi;

@RunWith(RobolectricTestRunner.class)
public class DownloadStickersTest {

    /**
     * Each test runs its own server, which is started before the test and stopped after it.
     */
    HttpServer api;
    String base;

    @Before
    public void stickersApi() throws Exception {
        new StickerTabsTest().freshStickerLists();
        PLApplication.listPackages = new ArrayList<>();
        // Port 0 lets the system choose a free port, and the base url is built from the port that
        // was actually bound.
        api = StickersApi.start(0, Paths.get("stubs/stickers-api"));
        base = "http://127.0.0.1:" + api.getAddress().getPort() + "/_apps/_api/";
        PLApplication.stickers_api_url = base + "api.php";
    }

    @After
    public void stop() {
        api.stop(0);
        // The default locale is restored because the failure test switches it to French, and the
        // locale stays set for the whole JVM.
        Locale.setDefault(Locale.US);
    }

    DownloadStickersFragment downloadPage() throws Exception {
        StickerManagementActivity editor = EditorTest.openEditor(EditorTest.picture(60, 120));
        // Opens the tabs with 3 and takes page 2, the download page.
        TabStickerActivity tabs = StickerTabsTest.openTabs(editor, 3);
        return StickerTabsTest.page(tabs, 2, DownloadStickersFragment.class);
    }

    @Test
    public void reloadListsTheStickerAppsNotInstalledAndATapOpensTheStore() throws Exception {
        StickerTabsTest.installOtherStickerApp(false);
        DownloadStickersFragment download = downloadPage();
        View page = download.getView();
        Button reload = page.findViewById(R.id.reload_sticker_apps);
        GridView apps = page.findViewById(R.id.grid_chooser);

        reload.performClick();
        // The list loads in the background, so the test waits until the adapter is set.
        StickerTabsTest.waitFor(() -> apps.getAdapter() != null);

        // After a successful load the reload button is hidden and the grid shows one app.
        assertEquals(View.GONE, reload.getVisibility());
        assertEquals(1, apps.getAdapter().getCount());
        View row = apps.getAdapter().getView(0, null, apps);
        assertEquals("Star Stickers", ((TextView) row.findViewById(R.id.gccl_app_name)).getText().toString());
        ImageView image = row.findViewById(R.id.gccl_icon);
        // The icon loads separately from the row, so the test waits for it too.
        StickerTabsTest.waitFor(() -> image.getDrawable() != null);
        assertNotNull(image.getDrawable());
        apps.performItemClick(row, 0, 0);
        Intent store = shadowOf(download.requireActivity()).getNextStartedActivity();
        assertEquals("market://details?id=com.example.stickers.stars", store.getDataString());
        // with no store app on the device, a tap opens nothing and doesn't crash
        shadowOf(download.requireActivity().getApplication()).checkActivities(true);
        apps.performItemClick(row, 0, 0);
        assertNull(shadowOf(download.requireActivity()).getNextStartedActivity());
    }

    /**
     * Gathers the checks shared by every failure: an error toast, a reload button that stays
     * visible and a grid adapter that exists but is empty.
     */
    void reloadFails() throws Exception {
        View page = downloadPage().getView();
        Button reload = page.findViewById(R.id.reload_sticker_apps);
        reload.performClick();
        // Waiting for any toast only works if earlier toasts were cleared, which is why the test
        // resets ShadowToast before each later call.
        StickerTabsTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(page.getContext().getString(R.string.reload_sticker_packages_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, reload.getVisibility());
        assertEquals(0, ((GridView) page.findViewById(R.id.grid_chooser)).getAdapter().getCount());
    }

    @Test
    public void anApiThatIsDownSaysUnsuccessfulOrHasNoAppsShowsTheErrorAndTheButton() throws Exception {
        // With the server stopped, the request cannot connect at all.
        api.stop(0);
        reloadFails();

        api = StickersApi.start(0, Paths.get("stubs/stickers-api"));
        // A second endpoint on a new server, which the app has to treat as a failure as well.
        PLApplication.stickers_api_url = "http://127.0.0.1:" + api.getAddress().getPort() + "/_apps/_api/other.php";
        ShadowToast.reset();
        reloadFails();

        PLApplication.stickers_api_url = "http://127.0.0.1:" + api.getAddress().getPort() + "/_apps/_api/api.php";
        // The same endpoint as the successful test, but with a French default locale the reload
        // still fails.
        Locale.setDefault(new Locale("fr", "FR"));
        ShadowToast.reset();
        reloadFails();
    }
}
