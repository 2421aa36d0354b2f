/*
 * Lists the images in the device's media store as content URIs and resolves each one to a file
 * path. getUris queries the external images collection and collects one URI per row. getMediaFiles
 * and getMediaFilesAsString turn those URIs into File objects or path strings through
 * uri_content_fo_file, which looks up the DATA column. Both return an empty list where getUris
 * returns null. Every lookup uses the application context from PLApplication.
 */
package drarorel.valdano.com.temaplatestickers.Utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import drarorel.valdano.com.temaplatestickers.PLApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImagesMediaStore {
  Context context;

  /**
   * Returns the URIs in cursor order, or null when there are no rows or when anything in the query
   * throws.
   */
  public static List<Uri> getUris(){

    Context context = PLApplication.getAppContext();
    List<Uri> files = new ArrayList<>();
    ArrayList<String> paths = new ArrayList<>();

    int columnDataIndex = 0;

    Uri external_images_uri;

    // From API 29 (Q) the collection URI comes from getContentUri on the external volume; older
    // releases use the fixed EXTERNAL_CONTENT_URI.
    if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
      // we are on scoped storage
      external_images_uri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
    }
    else{
      // we are on OLD METHOD
      external_images_uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    String[] projection = {
      MediaStore.Images.ImageColumns._ID,
      MediaStore.Images.ImageColumns.DISPLAY_NAME,
      MediaStore.Images.ImageColumns.SIZE
    };

    int count = 0;

    String[] selectionArgs = {};

    // An empty selection with no arguments selects every row, and an empty sort order leaves the
    // ordering to the provider.
    try(Cursor cursor = context.getContentResolver().query(
      external_images_uri,
      projection,
      "",
      selectionArgs,
      ""
    )) {
      columnDataIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID);
      int columnDisplayName = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
      int columnSize = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE);

      while (cursor.moveToNext()) {

        // Use an ID column from the projection to get
        // a URI representing the media item itself.
        long id = cursor.getLong(columnDataIndex);
        String name = cursor.getString(columnDisplayName);
        int size = cursor.getInt(columnSize);

        // The URI is always built on EXTERNAL_CONTENT_URI, whichever collection was queried; id 42
        // gives that URI with "/42" appended.
        Uri contentUri = ContentUris.withAppendedId(
          MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
        paths.add(contentUri.toString());
        files.add(contentUri);
        count++;
      }

      // Zero rows yields null rather than an empty list.
      if(count < 1){
        cursor.close();
        return null;
      }

      cursor.close();

    }catch (Exception ignored){
      return null;
    }

    String[] projection2 = new String[count];

    for(int i = 0; i < files.size(); i++){
      projection2[i] = files.get(i).toString();
    }

    return files;
  }

  public static List<File> getMediaFiles(){
    List<File> files = new ArrayList<>();
    List<Uri> uris = getUris();
    if (uris == null) {
      return files;
    }
    // One File is added per URI, even when its path came back empty.
    for(int i = 0; i < uris.size(); i++) {
      File f = uri_content_fo_file(uris.get(i));
      files.add(f);
    }
    return files;
  }

  public static List<String> getMediaFilesAsString(){
    List<String> strings = new ArrayList<>();

    List<Uri> uris = getUris();
    if (uris == null) {
      return strings;
    }
    for(int i = 0; i < uris.size(); i++) {
      File arquivo = uri_content_fo_file(uris.get(i));
      strings.add(arquivo.toString());
    }
    return strings;
  }

  /**
   * For content URIs the path is read from the media store's DATA column; any other scheme uses
   * the URI's own path.
   */
  public static File uri_content_fo_file(Uri uri)
  {
    String path = "";
    ContentResolver cr = PLApplication.getAppContext().getContentResolver();

    if ( uri != null && ContentResolver.SCHEME_CONTENT.equals( uri.getScheme() ) ) {
      Cursor cursor = cr.query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
      // Assumes the cursor is non-null; an image gone since it was listed keeps the empty path.
      if (cursor.moveToFirst())
        path = cursor.getString(0);
      cursor.close();
    }
    else{
      path = uri.getPath();
    }

    return new File( path );
  }
}
