/*
 * Serves the app's bundled asset files and answers folder and file listings from a local database
 * through Android's content provider interface. openAssetFile maps the URI path onto the asset
 * tree and returns a descriptor from the AssetManager. query reads rows from the "files" table of
 * the static SQLModel, choosing folder or file rows from the last path segment and the parent from
 * the one before it. The SQLModel is created in onCreate, so query works only after the system has
 * created the provider. Insert, update, delete and getType do nothing and return null or 0.
 */
package drarorel.valdano.com.temaplatestickers.Model.ContentProvider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import drarorel.valdano.com.temaplatestickers.Model.DataBaseModel;
import drarorel.valdano.com.temaplatestickers.Model.SQLModel;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class ShareAssets extends ContentProvider {

  /**
   * Static, so every instance of this provider shares the one database opened by the latest
   * onCreate.
   */
  private static SQLModel DB;

  private static final int TYPE_FOLDER = 0;
  private static final int TYPE_FILE = 1;

  @Override
  public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
    AssetManager assetManager = getContext().getAssets();
    // Drops the leading slash so the path is relative to the assets root, e.g. "/stickers/a.png"
    // becomes "stickers/a.png".
    String path = uri.getEncodedPath().substring(1);
    if (path == null) throw new FileNotFoundException();
    AssetFileDescriptor assetFileDescriptor = null;

    try {
      assetFileDescriptor = assetManager.openFd(path);
    } catch (IOException e) {
      e.printStackTrace();
      // The IOException is rethrown as the FileNotFoundException this method declares, carrying
      // the path that failed.
      throw new FileNotFoundException(path);
    }
    return assetFileDescriptor;
  }

  @Nullable
  @Override
  public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
    // For ".../stickers/folders" the segments are ["stickers","folders"], so tag is "folders" and
    // parent is "stickers"; with one segment the parent stays "", matching top-level rows. With no
    // segments, get(-1) throws.
    List<String> param_list = uri.getPathSegments();
    int segments;
    String parent = "";
    String tag;
    Cursor cursor = null;

    segments = param_list.size();
    tag = param_list.get(segments-1);

    // the parent is the segment just before the last one
    if(segments > 1){
      parent = param_list.get(segments - 2);
    }

    // escape quotes so the path segment stays inside the SQL literal
    parent = parent.replace("'", "''");

    // Any last segment other than "folders" or "files" leaves the cursor null.
    switch (tag) {
      case "folders":
        cursor = DB.select("files", "parent='" + parent +"' and type='" + DataBaseModel.TYPE_FILE.FOLDER.getValue() + "'");
        break;
      case "files":
        cursor = DB.select("files", "parent='" + parent + "' and type='" + DataBaseModel.TYPE_FILE.FILE.getValue() + "'");
    }
    return cursor;
  }

  @Nullable
  @Override
  public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder, @Nullable CancellationSignal cancellationSignal) {
    // ContentProvider's default version of this overload calls the five-argument query above
    // without the cancellation signal.
    return super.query(uri, projection, selection, selectionArgs, sortOrder, cancellationSignal);
  }

  @Override
  public boolean onCreate() {
    DB = new SQLModel(getContext());
    return true;
  }

  @Nullable
  @Override
  public String getType(@NonNull Uri uri) {
    return null;
  }

  @Nullable
  @Override
  public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
    return null;
  }

  @Override
  public int delete(@NonNull Uri uri, @Nullable String s, @Nullable String[] strings) {
    return 0;
  }

  @Override
  public int update(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String s, @Nullable String[] strings) {
    return 0;
  }
}
