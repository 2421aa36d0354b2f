/*
 * Tests how the editor is reached and what background it gets: from a camera capture, from a
 * gallery pick, from a share intent sent straight to it, and with no picture at all. picture
 * writes a PNG of a given size and exposes it through the app's FileProvider, and openEditor
 * carries it from the home screen into the editor the way the app does. nextForResult and
 * background are small helpers shared with other editor tests in this package.
 */
package drarorel.valdano.com.temaplatestickers.View.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import drarorel.valdano.com.temaplatestickers.R;
import drarorel.valdano.com.temaplatestickers.View.StickerActivity;
import drarorel.valdano.com.temaplatestickers.View.StickerActivityTest;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    @Before
    public void mediaStore() throws Exception {
        MediaStoreHost.install();
    }

    /** A picture file of the given size, shared through the app's FileProvider. */
    static Uri picture(int width, int height) throws Exception {
        // The size is part of the file name, so pictures of different sizes do not overwrite each
        // other within one test.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked_" + width + "x" + height + ".png");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The authority must match the app's FileProvider, the same one the camera and gallery
        // tests expect.
        Uri uri = FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.valdano.happy_new_year_2016_stickers.fileprovider", file);
        // Robolectric's MediaStore.Images.Media.getBitmap makes its bitmap from these hints
        ShadowBitmapFactory.provideWidthAndHeightHints(uri, width, height);
        return uri;
    }

    /** From the home screen, picks the picture in the gallery and opens the editor that the app starts. */
    static StickerManagementActivity openEditor(Uri picked) {
        StickerActivity home = StickerActivityTest.startHome();
        home.findViewById(R.id.button_gallery).performClick();
        ShadowActivity.IntentForResult pick = nextForResult(home);
        // The picked uri is handed back as the result's data, the same way a gallery app returns
        // its choice.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        Intent editor = shadowOf(home).getNextStartedActivity();
        StickerManagementActivity activity = Robolectric.buildActivity(StickerManagementActivity.class, editor).setup().get();
        // Idling lets the editor finish the work it posted while loading the background.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The next activity started for a result, taken off both of the activity's started lists. */
    static ShadowActivity.IntentForResult nextForResult(Activity activity) {
        // A start for a result shows up in both records, and clearing the plain one first lets a
        // later getNextStartedActivity return the editor's intent.
        shadowOf(activity).getNextStartedActivity();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    static Bitmap background(StickerManagementActivity editor) {
        // Assumes the editor sets the picture as a BitmapDrawable background on image_background,
        // and any other drawable type would fail this cast.
        return ((BitmapDrawable) editor.findViewById(R.id.image_background).getBackground()).getBitmap();
    }

    @Test
    public void cameraPhotoOpensTheEditorAndACancelledOneNothing() throws Exception {
        StickerActivity home = StickerActivityTest.startHome();
        home.findViewById(R.id.button_photo).performClick();
        ShadowActivity.IntentForResult capture = nextForResult(home);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The camera request uses code 100 and asks the camera to write into a FileProvider uri.
        assertEquals(100, capture.requestCode);
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.valdano.happy_new_year_2016_stickers.fileprovider", output.getAuthority());

        shadowOf(home).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        // A cancelled capture starts nothing.
        assertEquals(null, shadowOf(home).getNextStartedActivity());

        home.findViewById(R.id.button_photo).performClick();
        capture = nextForResult(home);
        output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        // Writes a 30×40 JPEG into the output uri, standing in for the camera, and gives the
        // matching size hint.
        try (OutputStream out = home.getContentResolver().openOutputStream(output)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ShadowBitmapFactory.provideWidthAndHeightHints(output, 30, 40);
        // The result data is null, as from a camera that writes to EXTRA_OUTPUT, so the app has to
        // use the uri it sent out.
        shadowOf(home).receiveResult(capture.intent, Activity.RESULT_OK, null);

        // The app first asks the media scanner to add the photo, and then opens the editor on the
        // same uri.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(output, scan.getData());
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(StickerManagementActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(output, editor.getData());
        StickerManagementActivity activity = Robolectric.buildActivity(StickerManagementActivity.class, editor).setup().get();
        // 30/40 is 0.75, and the 0.02 tolerance allows for rounding when the background is scaled.
        assertEquals(30f / 40f, (float) background(activity).getWidth() / background(activity).getHeight(), 0.02f);
    }

    @Test
    public void galleryPickOpensTheEditorWithAPortraitAsIsAndALandscapeTurned() throws Exception {
        StickerActivity home = StickerActivityTest.startHome();
        home.findViewById(R.id.button_gallery).performClick();
        ShadowActivity.IntentForResult pick = nextForResult(home);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // The gallery request uses code 102 and asks for any image type.
        assertEquals(102, pick.requestCode);

        Bitmap portrait = background(openEditor(picture(60, 120)));
        assertTrue(portrait.getHeight() > portrait.getWidth());
        // A 120×60 landscape comes back as a portrait, so its height is about twice its width:
        // 120/60 = 2, within 0.05.
        Bitmap landscape = background(openEditor(picture(120, 60)));
        assertTrue(landscape.getHeight() > landscape.getWidth());
        assertEquals(2f, (float) landscape.getHeight() / landscape.getWidth(), 0.05f);
    }

    @Test
    public void aPictureSharedInBeforeTheAppWasEverOpenedShowsInTheEditor() throws Exception {
        // The share intent goes straight to the editor without the home screen ever being started.
        Intent send = new Intent(RuntimeEnvironment.getApplication(), StickerManagementActivity.class)
                .setAction(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, picture(60, 120));
        StickerManagementActivity activity = Robolectric.buildActivity(StickerManagementActivity.class, send).setup().get();

        // 60/120 is 0.5, so the shared portrait is kept as it is.
        assertEquals(0.5f, (float) background(activity).getWidth() / background(activity).getHeight(), 0.02f);
    }

    @Test
    public void editorWithoutAPictureSaysSoAndCloses() {
        StickerActivityTest.startHome();
        // An intent with no data and no stream gives the editor nothing to show.
        StickerManagementActivity activity = Robolectric.buildActivity(StickerManagementActivity.class, new Intent()).setup().get();

        assertEquals("Error: No data", ShadowToast.getTextOfLatestToast());
        // The editor reports the missing picture in a toast and finishes instead of staying open.
        assertTrue(activity.isFinishing());
    }
}
