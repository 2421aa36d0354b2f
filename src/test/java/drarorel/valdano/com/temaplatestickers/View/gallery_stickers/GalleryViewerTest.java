/*
 * Drives the "my pictures" flow from the home screen into the gallery viewer. Test pictures are
 * inserted into the MediaStore that MediaStoreHost installs before each test. The tests check that
 * a thumbnail strip (a RecyclerView) and a pager stay on the same picture, that share and edit
 * send out the current picture, and that a recreated gallery does not stack duplicate fragments.
 */
package drarorel.valdano.com.temaplatestickers.View.gallery_stickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;

import drarorel.valdano.com.temaplatestickers.R;
import drarorel.valdano.com.temaplatestickers.View.StickerActivity;
import drarorel.valdano.com.temaplatestickers.View.StickerActivityTest;
import drarorel.valdano.com.temaplatestickers.View.gallery_stickers.Activities.GalleryViewerActivity;
import drarorel.valdano.com.temaplatestickers.View.gallery_stickers.Adapters.GalleryListViewerAdapter;
import drarorel.valdano.com.temaplatestickers.View.sticker.MediaStoreHost;
import drarorel.valdano.com.temaplatestickers.View.sticker.SaveShareTest;
import drarorel.valdano.com.temaplatestickers.View.sticker.StickerManagementActivity;

@RunWith(RobolectricTestRunner.class)
public class GalleryViewerTest {

    @Before
    public void mediaStore() throws Exception {
        MediaStoreHost.install();
    }

    /**
     * Inserts a JPEG row under DCIM/Stickers and then writes a 20×20 bitmap into it, so the
     * gallery has both a row to list and bytes to load.
     */
    public static void storePicture(String name) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/Stickers");
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(uri)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void withoutSavedPicturesMyPicturesSaysSo() {
        StickerActivity home = StickerActivityTest.startHome();

        home.findViewById(R.id.my_stickers).performClick();

        // With no stored pictures, a snackbar gives the message and no gallery is started.
        assertEquals(home.getString(R.string.todavia_no_hay_imagenes), SaveShareTest.snackbarText(home));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void myPicturesShowsThemInStepSharesAndEditsOne() throws Exception {
        storePicture("IMG_1.jpg");
        storePicture("IMG_2.jpg");
        StickerActivity home = StickerActivityTest.startHome();
        home.findViewById(R.id.my_stickers).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(GalleryViewerActivity.class.getName(), open.getComponent().getClassName());
        // The gallery is built from the intent that home started, so it gets whatever extras home
        // put on it.
        GalleryViewerActivity gallery = Robolectric.buildActivity(GalleryViewerActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView strip = gallery.findViewById(R.id.recycler_list_viewer);
        ViewPager pager = gallery.findViewById(R.id.recycler_viewer);
        // The strip and the pager both count the two stored pictures.
        assertEquals(2, strip.getAdapter().getItemCount());
        assertEquals(2, pager.getAdapter().getCount());
        // A pick in the strip moves the pager to that position.
        gallery.onFragmentInteraction(1);
        assertEquals(1, pager.getCurrentItem());
        // Moving the pager back updates the strip's selection after the looper runs, so the sync
        // works in both directions.
        pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((GalleryListViewerAdapter) strip.getAdapter()).selected_item);

        shadowOf(gallery).clickMenuItem(R.id.action_share);
        // Sharing goes through a chooser, and the stream inside is a FileProvider uri to the .jpg
        // file, not a MediaStore uri.
        Intent send = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.valdano.happy_new_year_2016_stickers.fileprovider", shared.getAuthority());
        assertTrue(shared.getPath().endsWith(".jpg"));

        shadowOf(gallery).clickMenuItem(R.id.action_edit);
        Intent edit = shadowOf(gallery).getNextStartedActivity();
        assertEquals(StickerManagementActivity.class.getName(), edit.getComponent().getClassName());
        // The pager is on item 0, which is IMG_1, so the editor gets that file's path.
        assertTrue(edit.getData().getPath().contains("DCIM/Stickers/IMG_1"));
        // The gallery finishes itself after handing the picture to the editor.
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void aTurnedGalleryKeepsOneStripAndOneViewerInStep() throws Exception {
        storePicture("IMG_1.jpg");
        storePicture("IMG_2.jpg");
        // recreate() stands in for a configuration change such as rotation, after two pictures
        // have been stored.
        GalleryViewerActivity gallery = Robolectric.buildActivity(GalleryViewerActivity.class).setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idle();

        // One child in each container means the recreated activity reused or replaced its
        // fragments without adding a second copy.
        assertEquals(1, ((ViewGroup) gallery.findViewById(R.id.container_list)).getChildCount());
        assertEquals(1, ((ViewGroup) gallery.findViewById(R.id.container_viewer)).getChildCount());
        gallery.onFragmentInteraction(1);
        assertEquals(1, ((ViewPager) gallery.findViewById(R.id.recycler_viewer)).getCurrentItem());
    }
}
