package drarorel.valdano.com.temaplatestickers.View.Loaders;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.loader.content.AsyncTaskLoader;

import drarorel.valdano.com.temaplatestickers.BuildConfig;
import drarorel.valdano.com.temaplatestickers.PLApplication;
import drarorel.valdano.com.temaplatestickers.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * LoadStickers checks on the application stickers and its names
 */
public class LoadStickers extends AsyncTaskLoader<HashMap<String, ArrayList<String>>> {

    Context mContext;

    //set up class variables
    private ArrayList<String> folders_list = new ArrayList<String>();
    private ArrayList<String> uri_content_list = new ArrayList<String>();
    private HashMap<String, ArrayList<String>> map = new HashMap<String, ArrayList<String>>();

    public LoadStickers(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public HashMap<String, ArrayList<String>> loadInBackground() {

        // Once the lists hold anything, repeat loads return the cached map without querying the
        // provider again.
        if (folders_list.size() > 0)
            return map;

        load_folders();

        //save content stickers and names content sticker in static variables;
        PLApplication.folders_list.addAll(folders_list);
        PLApplication.uri_content_list.addAll(uri_content_list);
        map.put("folder", folders_list);
        map.put("uri", uri_content_list);
        return map;
    }


    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
    }


    /**
     * load_folders loads in background the stickers
     */
    public void load_folders() {
        // uri content candidate to access sticker assets file
        // If a folder exists

        System.out.println("BuildConfig.CONTENT_PROVIDER_URI________________________" + "---" + BuildConfig.CONTENT_PROVIDER_URI);
        Cursor cursor = PLApplication.getAppContext().getContentResolver().query(Uri.parse(BuildConfig.CONTENT_PROVIDER_URI + "files"), null, null, null, null);
        // A missing provider gives a null cursor, as in the queries that follow.
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                folders_list.add(PLApplication.getStringPL(R.string.app_name));
                uri_content_list.add(BuildConfig.CONTENT_PROVIDER_URI + "files");
            }
            cursor.close();
        }

        // If a folder exists
        cursor = PLApplication.getAppContext().getContentResolver().query(Uri.parse(BuildConfig.CONTENT_PROVIDER_URI + "stickers/files"), null, null, null, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                // This folder takes the app's name too, as in the first query.
                folders_list.add(PLApplication.getStringPL(R.string.app_name));
                uri_content_list.add(BuildConfig.CONTENT_PROVIDER_URI + "stickers/files");
            }
            cursor.close();
        }

        // If a folder exists, we will check if there are files
        cursor = PLApplication.getAppContext().getContentResolver().query(Uri.parse(BuildConfig.CONTENT_PROVIDER_URI + "folders"), null, null, null, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                int file_name_col = cursor.getColumnIndex("file_name");
                // moveToFirst with do/while visits each row exactly once; getCount above is
                // greater than zero, so the first row exists.
                cursor.moveToFirst();
                String folder_name;
                do {
                    folder_name = cursor.getString(file_name_col);
                    Cursor cursor2 = PLApplication.getAppContext().getContentResolver().query(Uri.parse(BuildConfig.CONTENT_PROVIDER_URI + folder_name + "/" + "files"), null, null, null, null);
                    if (cursor2 != null) {
                        if (cursor2.getCount() > 0) {
                            folders_list.add(folder_name);
                            uri_content_list.add(BuildConfig.CONTENT_PROVIDER_URI + folder_name + "/" + "files");
                        }
                        cursor2.close();
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }
}
