/*
 * Drives the editor's save, share and leave buttons against the MediaStoreHost store and checks
 * what the user sees and what gets stored or started. Every test starts from editorWithASticker,
 * which installs a fresh store and opens the editor on a 60 by 120 picture with one red sticker.
 * snackbarText and the explicit looper idles let posted UI work, such as snackbars, dialogs and
 * delayed prompts, run before the assertions.
 */
package drarorel.valdano.com.temaplatestickers.View.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.time.Duration;

import com.module.valdano.plutil.PLStorePreference.storePreferences;

import drarorel.valdano.com.temaplatestickers.PLApplication;
import drarorel.valdano.com.temaplatestickers.R;
import drarorel.valdano.com.temaplatestickers.View.StickerActivityTest;

@RunWith(RobolectricTestRunner.class)
public class SaveShareTest {

    /** The text of the snackbar the activity shows, once it is on screen. */
    public static String snackbarText(Activity activity) {
        // Lets the posted work that shows the snackbar run. The result is null when no snackbar
        // view is on screen.
        shadowOf(Looper.getMainLooper()).idle();
        View text = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : ((TextView) text).getText().toString();
    }

    static StickerManagementActivity editorWithASticker() throws Exception {
        // The store has to be installed before the editor opens, so its saves land in this test's
        // store.
        MediaStoreHost.install();
        StickerManagementActivity editor = EditorTest.openEditor(EditorTest.picture(60, 120));
        StickersEditTest.addSticker(editor, "sticker_red.png");
        return editor;
    }

    @Test
    public void saveWritesAJpegIntoDcimAndLeavingThenAsksNothing() throws Exception {
        StickerManagementActivity editor = editorWithASticker();
        View watermark = editor.findViewById(R.id.watermark);
        // The watermark stays hidden while editing and shows only once the picture has been saved.
        assertEquals(View.INVISIBLE, watermark.getVisibility());

        editor.findViewById(R.id.fab_action_1).performClick();

        assertEquals(View.VISIBLE, watermark.getVisibility());
        assertEquals(editor.getString(R.string.imagen_guardada), snackbarText(editor));
        // This queries the host's store for the saved row. With exactly one save, the first row is
        // that picture.
        try (Cursor saved = editor.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.RELATIVE_PATH, MediaStore.MediaColumns.SIZE},
                null, null, null)) {
            assertTrue(saved.moveToFirst());
            // The display name is IMG_, then digits, then .jpg, such as IMG_123.jpg.
            assertTrue(saved.getString(0).matches("IMG_\\d+\\.jpg"));
            assertEquals("image/jpeg", saved.getString(1));
            assertTrue(saved.getString(2).startsWith("DCIM/" + editor.getString(R.string.app_name)));
        }

        // Back after a successful save finishes the activity at once, with no "leave?" dialog.
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aFailedSaveSaysSo() throws Exception {
        StickerManagementActivity editor = editorWithASticker();
        // This is set after the editor has opened, so only the save is refused and
        // MediaStoreHost.insert returns null.
        MediaStoreHost.full = true;

        editor.findViewById(R.id.fab_action_1).performClick();

        assertEquals(editor.getString(R.string.no_se_pudo_guardar_imagen), snackbarText(editor));
    }

    @Test
    public void leavingUnsavedWorkAsksFirst() throws Exception {
        StickerManagementActivity editor = editorWithASticker();

        // fab_action_3 with an unsaved sticker asks before leaving, and the activity keeps running
        // until the answer is yes.
        editor.findViewById(R.id.fab_action_3).performClick();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(editor.getString(R.string.quieres_salir_imagen), shadowOf(dialog).getMessage().toString());
        assertFalse(editor.isFinishing());
        // The dialog's positive button runs through posted work, hence the idle before checking
        // isFinishing.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void shareSendsTheSavedPictureThenAsksForARating() throws Exception {
        StickerManagementActivity editor = editorWithASticker();

        editor.findViewById(R.id.fab_action_2).performClick();

        // Sharing starts a chooser that wraps the send intent, and the picture's Uri comes in
        // EXTRA_STREAM.
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.valdano.happy_new_year_2016_stickers.fileprovider", picture.getAuthority());
        // Reading at least one byte shows that the FileProvider Uri resolves to a real saved file.
        try (InputStream shared = editor.getContentResolver().openInputStream(picture)) {
            assertTrue(shared.read() >= 0);
        }
        // The path goes through DCIM and an IMG_ file name; the .* after the digits lets any
        // suffix through before .jpg.
        assertTrue(picture.getPath().matches(".*/DCIM/.*/IMG_\\d+.*\\.jpg"));

        // This moves the main looper's clock 11 seconds ahead, so delayed work posted for up to
        // that time runs, including the rating question.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(editor.getString(R.string.quieres_valorar_app), shadowOf(rate).getMessage().toString());
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A yes to the rating is stored as ya_votado and opens the store page.
        assertTrue(storePreferences.getBoolean(PLApplication.getAppContext(), "ya_votado"));
        assertEquals(StickerActivityTest.STORE, StickerActivityTest.nextStarted().getDataString());
    }
}
