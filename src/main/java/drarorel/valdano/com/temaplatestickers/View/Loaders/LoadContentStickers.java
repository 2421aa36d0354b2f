/*
 * Scans the installed packages for other apps' sticker content providers and returns the sticker
 * folders it finds as a map from "folder" to display names and from "uri" to content URIs. The two
 * lists are index-aligned, so entry i of one names the source of entry i of the other.
 * loadInBackground runs the scan once per instance, copies both lists into the shared
 * PLApplication lists, and then returns the cached map on later loads.
 */
package drarorel.valdano.com.temaplatestickers.View.Loaders;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

import androidx.loader.content.AsyncTaskLoader;

import drarorel.valdano.com.temaplatestickers.BuildConfig;
import drarorel.valdano.com.temaplatestickers.PLApplication;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * LoadContentStickers Loads in background the content providers stickers and its names inside
 * application information
 */
public class LoadContentStickers extends AsyncTaskLoader<HashMap<String, ArrayList<String>>> {
    Context mContext;
    //set up class variables
    private ArrayList<String> folders_list = new ArrayList<String>();
    private ArrayList<String> uri_content_list = new ArrayList<String>();
    private HashMap<String, ArrayList<String>> map = new HashMap<String, ArrayList<String>>();

    public LoadContentStickers(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public HashMap<String, ArrayList<String>> loadInBackground() {

        // The guard only treats a non-empty result as cached, so a scan that found nothing runs
        // again on every load.
        if (folders_list.size() > 0)
            return map;

        getContentProviders();
        //save content stickers and names content sticker in static variables;
        PLApplication.folders_list.addAll(folders_list);
        PLApplication.uri_content_list.addAll(uri_content_list);
        // Both keys point at the live instance lists, so the caller sees the same objects the
        // loader keeps.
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
     * getContentProviders
     * we are looking for all apps with content providers sticker and save its name and content
     * stickers
     */
    public void getContentProviders() {
        // A failure anywhere in the scan is caught and ends it, but entries added before the
        // failure stay in both lists.
        try {
            //Let get the list of apps with content providers sticker asset
            PackageManager pm = PLApplication.getAppContext().getPackageManager();

            // GET_PROVIDERS is what fills pack.providers, and that field is null for a package
            // that declares no providers.
            for (PackageInfo pack : PLApplication.getAppContext().getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS)) {
                ProviderInfo[] providers = pack.providers;
                if (providers != null) {
                    for (ProviderInfo provider : providers) {
                        // An authority matches only if it contains the template provider name and
                        // does not contain characters 10 through 84 of this build's
                        // CONTENT_PROVIDER_URI. If that URI is shorter than 85 characters,
                        // substring throws and the catch below ends the scan.
                        if (provider.authority != null && provider.authority.contains("valdano.template.com.ContentProvider.AssetsProvider") &&
                                !provider.authority.contains(BuildConfig.CONTENT_PROVIDER_URI.substring(10, 85))) {

                            String string_uri = "content://" + provider.authority + "/files";
                            // A null cursor means the provider gave nothing, and an empty cursor
                            // means there are no files; in both cases no entry is added.
                            Cursor cursor = PLApplication.getAppContext().getContentResolver().query(Uri.parse(string_uri), null, null, null, null);
                            if (cursor != null) {
                                if (cursor.getCount() > 0) {
                                    uri_content_list.add(string_uri);
                                    // The owning app's label serves as the folder name, so the
                                    // /files and /stickers/files hits of one app share the same
                                    // label.
                                    folders_list.add(pm.getApplicationLabel(pack.applicationInfo).toString());
                                }
                                cursor.close();
                            }

                            // If a folder exists
                            string_uri = "content://" + provider.authority + "/stickers/files";
                            cursor = PLApplication.getAppContext().getContentResolver().query(Uri.parse(string_uri), null, null, null, null);
                            if (cursor != null) {
                                if (cursor.getCount() > 0) {
                                    uri_content_list.add(string_uri);
                                    folders_list.add(pm.getApplicationLabel(pack.applicationInfo).toString());
                                }
                                cursor.close();
                            }

                            string_uri = "content://" + provider.authority + "/stickers/folders";
                            Cursor cursor2 = PLApplication.getAppContext().getContentResolver().query(Uri.parse(string_uri), null, null, null, null);
                            if (cursor2 != null) {
                                if (cursor2.getCount() > 0) {
                                    // If the column is absent this index is -1, and getString then
                                    // throws, which is caught below.
                                    int file_name_col = cursor2.getColumnIndex("file_name");
                                    // Add every subfolder
                                    String folder_name;
                                    // A new cursor sits before its first row, so moveToNext visits
                                    // every row exactly once.
                                    while (cursor2.moveToNext()) {
                                        folder_name = cursor2.getString(file_name_col);
                                        uri_content_list.add("content://" + provider.authority + "/" + folder_name + "/" + "files");
                                        folders_list.add(folder_name);
                                    }
                                }
                                cursor2.close();
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // The message is printed and the scan ends with whatever was collected before the
            // failure.
            System.out.println("EXCEPTIO LEYENDO PAQUETES");
        } catch (Throwable ex) {
            // any other error is ignored
        }
        // Printed after both normal completion and a caught failure.
        System.out.println("FINLY LEYENDO PAQUETES");
    }

}
