/*
 * Tests four helpers: ImagesMediaStore over Robolectric's fake media provider, SQLModel on the
 * app's own database, waitSQL after failed writes, and StringUtils.randomString. Pictures are
 * stored through GalleryViewerTest.storePicture. The database's files table already holds four
 * rows with an empty parent before the test adds any.
 */
package drarorel.valdano.com.temaplatestickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.FakeMediaProvider;

import java.io.File;
import java.util.List;

import drarorel.valdano.com.temaplatestickers.Model.SQLModel;
import drarorel.valdano.com.temaplatestickers.Utils.ImagesMediaStore;
import drarorel.valdano.com.temaplatestickers.Utils.StringUtils;
import drarorel.valdano.com.temaplatestickers.View.gallery_stickers.GalleryViewerTest;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void imagesMediaStoreListsTheStoredPicturesAndTheirFiles() throws Exception {
        // Registers the fake media provider under MediaStore's authority so the queries below
        // reach it.
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        // With no pictures, getUris returns null, while the two file lists come back empty rather
        // than null.
        assertNull(ImagesMediaStore.getUris());
        assertTrue(ImagesMediaStore.getMediaFiles().isEmpty());
        assertTrue(ImagesMediaStore.getMediaFilesAsString().isEmpty());

        GalleryViewerTest.storePicture("IMG_1.jpg");
        GalleryViewerTest.storePicture("IMG_2.jpg");

        List<Uri> uris = ImagesMediaStore.getUris();
        assertEquals(2, uris.size());
        assertTrue(uris.get(0).toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString() + "/"));
        List<File> files = ImagesMediaStore.getMediaFiles();
        // Files come back in the order they were stored, so the second one is IMG_2 under
        // DCIM/Stickers. getMediaFilesAsString gives the same paths as strings.
        assertTrue(files.get(1).isFile());
        assertTrue(files.get(1).getPath().contains("DCIM/Stickers/IMG_2"));
        assertEquals(files.get(0).toString(), ImagesMediaStore.getMediaFilesAsString().get(0));
        assertEquals(new File("/sdcard/a.jpg"), ImagesMediaStore.uri_content_fo_file(Uri.parse("file:///sdcard/a.jpg")));
    }

    @Test
    public void sqlModelInsertsUpdatesSelectsAndDeletesInTheAppsDatabase() {
        SQLModel db = new SQLModel(RuntimeEnvironment.getApplication());
        ContentValues sticker = new ContentValues();
        sticker.put("file_name", "star.png");
        sticker.put("type", "file");
        sticker.put("parent", "extra");

        assertTrue(db.insert("files", sticker) > 0);
        ContentValues renamed = new ContentValues();
        renamed.put("file_name", "moon.png");
        // update returns the number of rows it changed, one here.
        assertEquals(1, db.update("files", "parent='extra'", renamed));
        // waitSQL(1) sits between the write and the read; the last test checks that it still
        // returns when the writes have failed.
        db.waitSQL(1);
        try (Cursor rows = db.select("files", new String[]{"file_name"}, "parent='extra'", "file_name")) {
            assertTrue(rows.moveToFirst());
            assertEquals("moon.png", rows.getString(0));
            assertEquals(1, rows.getCount());
        }
        try (Cursor bundled = db.select("files", "parent=''")) {
            // These four rows with an empty parent are in the files table before this test inserts
            // anything.
            assertEquals(4, bundled.getCount());
        }
        assertEquals(1, db.delete("files", "parent='extra'"));
        try (Cursor rows = db.select("files", "parent='extra'", null)) {
            assertEquals(0, rows.getCount());
        }
    }

    @Test
    public void aFailedWriteLeavesNothingForWaitSqlToWaitFor() throws Exception {
        SQLModel db = new SQLModel(RuntimeEnvironment.getApplication());
        ContentValues row = new ContentValues();
        row.put("file_name", "star.png");
        // Each write to a table that does not exist throws SQLException to the caller.
        assertThrows(SQLException.class, () -> db.insert("no_table", row));
        assertThrows(SQLException.class, () -> db.update("no_table", null, row));
        assertThrows(SQLException.class, () -> db.delete("no_table", null));

        // waitSQL runs on a daemon thread so a blocked call cannot keep the JVM alive, and it is
        // given two seconds to return.
        Thread waiting = new Thread(() -> db.waitSQL(1));
        waiting.setDaemon(true);
        waiting.start();
        waiting.join(2000);
        assertFalse(waiting.isAlive());
    }

    @Test
    public void randomStringsHaveTheLengthAndAlphabetAsked() {
        String one = StringUtils.randomString(16);
        assertTrue(one.matches("[0-9A-Za-z]{16}"));
        // Two 16-character draws from 62 letters and digits are expected to differ.
        assertNotEquals(one, StringUtils.randomString(16));
        // Length 0 gives the empty string, not null.
        assertEquals("", StringUtils.randomString(0));
    }
}
