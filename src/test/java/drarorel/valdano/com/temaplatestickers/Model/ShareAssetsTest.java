/*
 * Checks the app's assets content provider through the real content resolver, using the authority
 * held in PROVIDER. The first test walks the "files" listing and checks each row's name, type and
 * uri, then opens the first uri and reads the start of a PNG file from it. The second test shows
 * that the folder paths return empty cursors and that a bare folder path returns no cursor.
 */
package drarorel.valdano.com.temaplatestickers.Model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareAssetsTest {

    /**
     * Every query and expected uri is this base plus a path, so the trailing slash must stay.
     */
    static final String PROVIDER = "content://valdano.template.com.ContentProvider.AssetsProvider.app_happy_new_year_2016/";

    /**
     * The projection, selection and sort are all null, so the provider alone decides the columns
     * and the row order.
     */
    static Cursor query(String path) {
        return RuntimeEnvironment.getApplication().getContentResolver().query(Uri.parse(PROVIDER + path), null, null, null, null);
    }

    @Test
    public void filesListsTheBundledStickersAndAStickerStreams() throws Exception {
        List<String> names = new ArrayList<>();
        String uri = null;
        try (Cursor files = query("files")) {
            while (files.moveToNext()) {
                names.add(files.getString(files.getColumnIndex("file_name")));
                assertEquals("file", files.getString(files.getColumnIndex("type")));
                // Only the first row's uri is kept, and it should point at 0_text.png given the
                // order checked below.
                if (uri == null)
                    uri = files.getString(files.getColumnIndex("uri"));
            }
        }
        // List equality also checks order: the text sticker comes first, then red, blue and
        // yellow.
        assertEquals(List.of("0_text.png", "sticker_red.png", "sticker_blue.png", "sticker_yellow.png"), names);
        assertEquals(PROVIDER + "0_text.png", uri);

        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The uri from the listing is opened as a stream, so the provider has to serve file bytes
        // as well as rows.
        try (InputStream sticker = resolver.openInputStream(Uri.parse(uri))) {
            byte[] signature = new byte[4];
            sticker.read(signature);
            // These are the first four bytes of the PNG file signature.
            assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, signature);
        }
    }

    @Test
    public void foldersAndAFoldersFilesComeFromTheTableAndOtherPathsAnswerNothing() {
        // These are cursors with no rows, not null, so a caller can iterate them without a null
        // check.
        try (Cursor folders = query("folders"); Cursor inFolder = query("stickers/files")) {
            assertEquals(0, folders.getCount());
            assertEquals(0, inFolder.getCount());
        }
        // For a path the provider does not match, query returns null instead of an empty cursor.
        assertNull(query("stickers"));
    }
}
