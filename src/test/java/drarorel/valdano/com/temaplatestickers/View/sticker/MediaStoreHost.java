/*
 * Wraps a fake media provider so that tests can see a saved picture under the name the app gave
 * it. The static install resets the store and registers this class under the MediaStore authority,
 * so it has to run before the code under test touches the resolver. insert lets the fake pick its
 * own file name, then puts a symbolic link with the requested display name next to that file and
 * records the pair. query then swaps any recorded path for the link's path, so the app's own file
 * reads go through the link. The other calls are passed straight to the fake.
 */
package drarorel.valdano.com.temaplatestickers.View.sticker;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.fakes.FakeMediaProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * The host's MediaStore for the tests: Robolectric's FakeMediaProvider, except that a picture's file
 * can also be found under its display name, as Android's MediaStore names it (the fake adds a random
 * suffix to every file name).
 */
public class MediaStoreHost extends ContentProvider {

    /** A full MediaStore takes no new picture. */
    static boolean full;

    private final FakeMediaProvider media = new FakeMediaProvider();
    /**
     * Maps the fake's real file path to the path of the link named after DISPLAY_NAME; it is
     * filled by insert and read by query.
     */
    private final Map<String, String> named = new HashMap<>();

    public static void install() throws ReflectiveOperationException {
        // Each install starts with room for new pictures, even after a test that set full.
        full = false;
        // FileProvider keeps its roots in a static cache, which would point at an earlier test's folders
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // A new instance replaces whatever provider held the MediaStore authority, so every
        // install starts from an empty store and an empty link map.
        Robolectric.setupContentProvider(MediaStoreHost.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        // The fake is never registered by itself; it gets its context here, with no provider info,
        // and only this wrapper calls it.
        media.attachInfo(getContext(), null);
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // A null Uri is what ContentResolver.insert hands back when a provider refuses, so the app
        // sees its save fail.
        if (full)
            return null;
        Uri inserted = media.insert(uri, values);
        // The fake's DATA column holds the random-suffixed path it chose. For a DISPLAY_NAME of
        // IMG_1.jpg, the link is IMG_1.jpg in that same folder.
        try (Cursor row = media.query(inserted, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            row.moveToFirst();
            File file = new File(row.getString(0));
            File name = new File(file.getParentFile(), values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
            // The folder may not exist yet, and creating the link needs it.
            file.getParentFile().mkdirs();
            // This throws if a file with that name already exists, so two inserts with the same
            // display name fail on the second.
            Files.createSymbolicLink(name.toPath(), file.toPath());
            named.put(file.getPath(), name.getPath());
        } catch (Exception e) {
            // insert cannot throw checked exceptions, so any failure surfaces as an unchecked one
            // and fails the test.
            throw new IllegalStateException(e);
        }
        return inserted;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Every column read through getString is remapped, not only DATA. A value that is not a
        // recorded path comes back unchanged.
        return new CursorWrapper(media.query(uri, projection, selection, selectionArgs, sortOrder)) {
            @Override
            public String getString(int column) {
                String value = super.getString(column);
                return named.getOrDefault(value, value);
            }
        };
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return media.openFile(uri, mode);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return media.delete(uri, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return media.update(uri, values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return media.getType(uri);
    }
}
