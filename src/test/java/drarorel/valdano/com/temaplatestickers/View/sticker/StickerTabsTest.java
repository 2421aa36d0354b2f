/*
 * Tests the sticker tabs that the editor's + button opens, plus the GET_STICKERS picker that other
 * apps call. freshStickerLists clears the app's static sticker lists and the tabs' static state
 * before each test. waitFor then pumps the main looper until the background loaders have filled
 * the pager. installOtherStickerApp fakes a second installed sticker app in the shadow package
 * manager, optionally with an asset provider. openTabs and page are shared helpers: open the tabs
 * from an editor, then reach a page's fragment. Results travel by hand between activities through
 * the shadows' receiveResult, because Robolectric does not launch started activities.
 */
package drarorel.valdano.com.temaplatestickers.View.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.function.BooleanSupplier;

import drarorel.valdano.com.flavorstickers.App;
import drarorel.valdano.com.temaplatestickers.Model.ContentProvider.ShareAssets;
import drarorel.valdano.com.temaplatestickers.Model.SQLModel;
import drarorel.valdano.com.temaplatestickers.PLApplication;
import drarorel.valdano.com.temaplatestickers.R;
import drarorel.valdano.com.temaplatestickers.View.Loaders.LoadStickers;
import drarorel.valdano.com.temaplatestickers.View.viewTouch.ImageViewTouch;

@RunWith(RobolectricTestRunner.class)
public class StickerTabsTest {

    /**
     * The action that sticker pickers answer to, both this app's and the fake other app's.
     */
    public static final String GET_STICKERS = "drarorel.valdano.com.temaplatestickers.GET_STICKERS";
    /**
     * Package name of the fake second sticker app.
     */
    static final String OTHER = "com.example.stickers.hearts";

    @Before
    public void freshStickerLists() throws Exception {
        // Static fields keep their values between tests, so each test starts with empty folder and
        // Uri lists, the first tab, and no remembered pick intent.
        MediaStoreHost.install();
        PLApplication.folders_list.clear();
        PLApplication.uri_content_list.clear();
        TabStickerActivity.current_tab = 0;
        TabStickerActivity.lastIntent = null;
    }

    /** Runs the main looper until the condition holds (background loaders and threads hand their results to it). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds in all. If the condition never holds, the
        // final assertTrue fails with no message.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Another installed sticker app: a GET_STICKERS activity, and optionally a sticker provider. */
    public static void installOtherStickerApp(boolean withProvider) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = OTHER;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = OTHER;
        // The label shows as the page title the tabs give this app's folder.
        info.applicationInfo.nonLocalizedLabel = "Heart Stickers";
        // With a provider, ShareAssets is registered under the other app's authority, so queries
        // to that authority reach real asset rows.
        if (withProvider) {
            ProviderInfo provider = new ProviderInfo();
            provider.authority = "valdano.template.com.ContentProvider.AssetsProvider.hearts";
            provider.packageName = OTHER;
            provider.name = ShareAssets.class.getName();
            provider.applicationInfo = info.applicationInfo;
            info.providers = new ProviderInfo[]{provider};
            Robolectric.setupContentProvider(ShareAssets.class, provider.authority);
        }
        pm.installPackage(info);
        // A picker activity with a GET_STICKERS filter. CATEGORY_DEFAULT is needed because
        // implicit intents sent through startActivity only match filters that declare it.
        ComponentName picker = new ComponentName(OTHER, OTHER + ".GridStickerActivity");
        pm.addActivityIfNotPresent(picker);
        IntentFilter filter = new IntentFilter(GET_STICKERS);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(picker, filter);
    }

    /** The sticker tabs as the editor's + button opens them, once their loaders have answered. */
    public static TabStickerActivity openTabs(StickerManagementActivity editor, int pages) throws Exception {
        editor.findViewById(R.id.fab_add_image).performClick();
        // The editor only asks for the tabs, so the test takes that intent and builds the activity
        // itself.
        Intent tabs = EditorTest.nextForResult(editor).intent;
        TabStickerActivity activity = Robolectric.buildActivity(TabStickerActivity.class, tabs).setup().get();
        // The page count tells that the loaders have answered: 3 with no other sticker app, 4 when
        // one has a folder or provider.
        waitFor(() -> TabStickerActivity.mViewPager.getAdapter().getCount() == pages);
        return activity;
    }

    static <T extends Fragment> T page(TabStickerActivity tabs, int position, Class<T> type) {
        // The pager attaches the page's fragment only after posted work runs, hence the idle
        // before searching.
        TabStickerActivity.mViewPager.setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the first attached fragment of the type. Two pages of one type are not told
        // apart.
        for (Fragment fragment : tabs.getSupportFragmentManager().getFragments())
            if (type.isInstance(fragment))
                return type.cast(fragment);
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void aTappedBundledStickerGoesBackToTheEditor() throws Exception {
        StickerManagementActivity editor = EditorTest.openEditor(EditorTest.picture(60, 120));
        TabStickerActivity tabs = openTabs(editor, 3);
        PagerAdapter pages = TabStickerActivity.mViewPager.getAdapter();
        assertEquals(tabs.getString(R.string.app_name), pages.getPageTitle(0));
        assertEquals(tabs.getString(R.string.download_app), pages.getPageTitle(2));

        GridView grid = page(tabs, 0, GridStickerFragment.class).getView().findViewById(R.id.gridView);
        // The bundled grid holds four stickers, and position 1 is sticker_red.png.
        assertEquals(4, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 1);

        assertTrue(tabs.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(tabs).getResultCode());
        Intent result = shadowOf(tabs).getResultIntent();
        assertEquals(StickersEditTest.PROVIDER + "sticker_red.png", result.getStringExtra("result"));
        // The tabs' result is handed back to the editor as the activity system would, and the new
        // sticker ends up as the last child.
        shadowOf(editor).receiveResult(new Intent(editor, TabStickerActivity.class), Activity.RESULT_OK, result);
        android.widget.RelativeLayout stickers = editor.findViewById(R.id.container_img_stickers);
        assertTrue(stickers.getChildAt(stickers.getChildCount() - 1) instanceof ImageViewTouch);
    }

    @Test
    public void anotherStickerAppsFoldersAndPickerAreOffered() throws Exception {
        installOtherStickerApp(true);
        StickerManagementActivity editor = EditorTest.openEditor(EditorTest.picture(60, 120));
        TabStickerActivity tabs = openTabs(editor, 4);
        // The other app's folder is inserted as page 1, ahead of the picker and download pages.
        assertEquals("Heart Stickers", TabStickerActivity.mViewPager.getAdapter().getPageTitle(1));

        // Page 2 lists the installed apps that answer GET_STICKERS; here that is only the fake
        // one.
        GridView apps = page(tabs, 2, ExternalStickersFragment.class).getView().findViewById(R.id.grid_chooser);
        assertEquals(1, apps.getAdapter().getCount());
        apps.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult picker = EditorTest.nextForResult(tabs);
        assertEquals(GET_STICKERS, picker.intent.getAction());
        assertEquals(OTHER, picker.intent.getPackage());
        // The pick carries this app's package as external_package, so the picker knows whom to
        // answer, and it uses request code 100.
        assertEquals(100, picker.requestCode);
        assertEquals(tabs.getPackageName(), picker.intent.getStringExtra("external_package"));

        // The tabs pass the other app's answer straight through as their own result and finish.
        shadowOf(tabs).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("result", "content://hearts/1.png"));
        assertTrue(tabs.isFinishing());
        assertEquals("content://hearts/1.png", shadowOf(tabs).getResultIntent().getStringExtra("result"));
        // opened again, the tabs don't start that pick over
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        TabStickerActivity again = Robolectric.buildActivity(TabStickerActivity.class).setup().get();
        assertNull(shadowOf(again).getNextStartedActivityForResult());
    }

    @Test
    public void aStickersFolderInTheAssetsIsNamedAfterTheAppAndNoProviderGivesNoFolders() throws Exception {
        // A files row of type file under parent stickers gives an extra folder page, and that page
        // is titled with the app's own name.
        ContentValues sticker = new ContentValues();
        sticker.put("file_name", "star.png");
        sticker.put("type", "file");
        sticker.put("parent", "stickers");
        sticker.put("uri", StickersEditTest.PROVIDER + "sticker_red.png");
        new SQLModel(RuntimeEnvironment.getApplication()).insert("files", sticker);
        StickerManagementActivity editor = EditorTest.openEditor(EditorTest.picture(60, 120));
        openTabs(editor, 4);
        assertEquals(editor.getString(R.string.app_name), TabStickerActivity.mViewPager.getAdapter().getPageTitle(1));

        ShadowContentResolver.registerProviderInternal(StickersEditTest.PROVIDER.substring(10, 85), null);
        assertTrue(new LoadStickers(editor).loadInBackground().get("folder").isEmpty());
    }

    @Test
    public void withNoOtherStickerAppTheButtonGoesToTheDownloadPage() throws Exception {
        StickerManagementActivity editor = EditorTest.openEditor(EditorTest.picture(60, 120));
        TabStickerActivity tabs = openTabs(editor, 3);

        GridView stickers = page(tabs, 0, GridStickerFragment.class).getView().findViewById(R.id.gridView);
        // The cursor is taken now, while page 0 is still attached, so it can be checked after the
        // pager moves away.
        Cursor rows = ((CursorAdapter) stickers.getAdapter()).getCursor();
        Button download = page(tabs, 1, ExternalStickersFragment.class).getView().findViewById(R.id.button_go_to_download);
        // With no other sticker app, page 1 shows the download button instead of an app list.
        assertEquals(View.VISIBLE, download.getVisibility());
        assertEquals(tabs.getString(R.string.download_new_stickers), download.getText().toString());
        download.performClick();
        assertEquals(2, TabStickerActivity.mViewPager.getCurrentItem());
        // the first page is out of reach now, and its stickers cursor is closed
        assertTrue(rows.isClosed());
    }

    @Test
    public void getStickersAnswersAnotherAppWithThePickedSticker() {
        Robolectric.setupActivity(App.class);
        // The request as another app would send it, naming the asker in external_package.
        // setPackage limits resolution to this app.
        Intent ask = new Intent(GET_STICKERS).addCategory(Intent.CATEGORY_DEFAULT).putExtra("external_package", OTHER);
        ask.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(GridStickerActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(ask, 0).activityInfo.name);
        GridStickerActivity grid = Robolectric.buildActivity(GridStickerActivity.class, ask).setup().get();
        GridView stickers = grid.findViewById(R.id.gridView);
        // The same four bundled stickers as in the tabs; position 2 is sticker_blue.png.
        assertEquals(4, stickers.getAdapter().getCount());

        stickers.performItemClick(null, 2, 2);

        assertEquals(Activity.RESULT_OK, shadowOf(grid).getResultCode());
        assertEquals(StickersEditTest.PROVIDER + "sticker_blue.png", shadowOf(grid).getResultIntent().getStringExtra("result"));
        assertTrue(grid.isFinishing());

        Bundle folder = new Bundle();
        // With uri_content set, the grid lists that folder instead. The stickers/files folder has
        // no rows in this test, so the grid is empty.
        folder.putString("uri_content", StickersEditTest.PROVIDER + "stickers/files");
        GridStickerActivity inFolder = Robolectric.buildActivity(GridStickerActivity.class, new Intent(ask).putExtras(folder)).setup().get();
        assertEquals(0, ((GridView) inFolder.findViewById(R.id.gridView)).getAdapter().getCount());
    }
}
