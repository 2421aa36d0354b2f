/*
 * Application object that holds process-wide static state for the rest of the app: the app
 * context, the activity most recently reported by lifecycle callbacks, purchase settings and the
 * lists of packages. onCreate stores the context and registers this object for activity callbacks,
 * so the static helpers that read getAppContext or current_activity work only after onCreate has
 * run and an activity has been reported. getPackages fetches a remote list of sticker apps on a
 * new thread, drops the ones already installed (found by getLocalPackages), and hands the result
 * to a loadData listener on the caller's thread. The permission helpers check storage or camera
 * permissions for a given activity and request the missing ones.
 */
package drarorel.valdano.com.temaplatestickers;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.module.valdano.plutil.PLNetwork.MURest;
import com.module.valdano.plutil.PLStorePreference.storePreferences;
import com.module.valdano.plutil.PLUtils.MUAndroid;

import drarorel.valdano.com.temaplatestickers.View.sticker.DownloadStickersFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PLApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Null until onCreate runs, so helpers that dereference it, such as PackageName and
     * getResourcesPL, need onCreate to have run first.
     */
    private static Context context;

    /**
     * Only when this is false does onCreate set can_show_ads to true; otherwise can_show_ads keeps
     * its false default here.
     */
    public static boolean rgpd_activated = true;
    public static boolean can_show_ads = false;
    public static boolean rgpd_debug = false;

    /**
     * Set by the created, started and resumed callbacks and never cleared, so it can refer to an
     * activity that has already stopped or been destroyed, and it is null before any activity is
     * reported.
     */
    static Activity current_activity;

    private static PLApplication singleton;

    public static List<DownloadStickersFragment.PacakageName> listPackages = new ArrayList<DownloadStickersFragment.PacakageName>();

    public static ArrayList<String>  folders_list =  new ArrayList<String>();
    public static ArrayList<String>  uri_content_list =  new ArrayList<String>();

    /**
     * Both stay null until a launcher activity assigns them from its own build configuration.
     */
    public static String in_app_no_ads_sku = null;
    public static String pk_r_p = null;

    /**
     * Address of the stickers API that getPackages asks for the list of sticker apps.
     */
    public static String stickers_api_url = "https://stickers-api.example/_apps/_api/api.php";


    /**
     * Returns the instance stored by onCreate; because the method is not static, callers already
     * need a PLApplication reference.
     */
    public PLApplication getInstance(){
        return singleton;
    }

    @Override
    public void onCreate() {
        super.onCreate();


        if (!rgpd_activated){
            can_show_ads = true;
        }


        // Without this registration the callbacks below never run, and current_activity stays
        // null.
        registerActivityLifecycleCallbacks(this);


        singleton = this;
        PLApplication.context = getApplicationContext();

        ping();


    }

    private void ping(){
    }

    public static void save_string(String preference, String value){
        storePreferences.setString(PLApplication.getAppContext(),preference,value);
    }
    public static String get_string(String preference){
        return storePreferences.getString(PLApplication.getAppContext(), preference);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public static Context getAppContext() {
        return PLApplication.context;
    }

    /**
     * Uses whichever activity was reported last, so a call made before any activity exists
     * dereferences null.
     */
    public static FragmentManager getFragmentManager() {
        return current_activity.getFragmentManager();
    }

    public static String PackageName() {
        return context.getPackageName();
    }

    public static Resources getResourcesPL() {
        return getAppContext().getResources();
    }

    public static String getStringPL(int id) {
        return getResourcesPL().getString(id);
    }

    public static int getIntegerPL(int id) {
        return getResourcesPL().getInteger(id);
    }


    // Fetches the remote sticker apps list on a background thread, skipping apps already installed
    public static void  getPackages(final loadData listener) {
        // A one-element array gives the anonymous Runnable, which can only capture effectively
        // final locals, a mutable slot to pass to callRestJson.
        final int[] error = new int[1];
        // Both handlers bind to the calling thread's Looper, so the listener runs on that thread.
        // getPackages must therefore be called from a thread with a Looper, such as the main
        // thread, or the Handler constructor throws.
        final Handler h_ok = new Handler();
        final Handler h_ko = new Handler();
        // Filled only inside the posted runnable. The listener always receives this same list,
        // which is empty when the request fails or the response lacks "apps".
        final ArrayList<DownloadStickersFragment.PacakageName> lista = new ArrayList<>();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                HashMap<String,String> params = new HashMap<String, String>();
                params.put("op","app_stickers");
                // Only the part before the first underscore is sent, for example "es_ES" becomes
                // "es"; a value without an underscore is sent whole.
                params.put("lang", MUAndroid.getLanguage().split("_")[0]);
                // A blocking network call, which is why it runs on the worker thread rather than
                // on the caller's.
                final JSONObject result = MURest.callRestJson(stickers_api_url,params,MURest.GET,error);

                if (result != null) {
                    h_ok.post(new Runnable() {
                        @Override
                        public void run() {
                            if (result.has("apps")) {
                                try {
                                    // Installed sticker apps are queried again for each response,
                                    // so an app installed since the last call is filtered out.
                                    List<String> locales = getLocalPackages();
                                    JSONArray arr = result.getJSONArray("apps");
                                    for (int i = 0; i < arr.length();i++){
                                        JSONObject jobj = arr.getJSONObject(i);
                                        if (jobj != null) {
                                            // A field is set only when its key is present; a
                                            // missing key leaves that field at the default value
                                            // of PacakageName.
                                            DownloadStickersFragment.PacakageName PacakageName = new DownloadStickersFragment.PacakageName();
                                            if (jobj.has("package")) {
                                                PacakageName.packageName = jobj.getString("package");
                                            }
                                            if (jobj.has("imagen")) {
                                                PacakageName.appImage = jobj.getString("imagen");
                                            }

                                            if (jobj.has("nombre")) {
                                                PacakageName.appName = jobj.getString("nombre");
                                            }
                                            // An app already on the device is skipped; for
                                            // example, if "a.b" is installed, a remote entry with
                                            // package "a.b" is not added.
                                            if (!locales.contains(PacakageName.packageName)) {
                                                lista.add(PacakageName);
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } finally {
                                    // A JSONException stops the loop partway, but the entries
                                    // added before it are still delivered here.
                                    if (listener != null){
                                        listener.loaded(lista);
                                    }
                                }
                            } else {
                                if (listener != null){
                                    listener.loaded(lista);
                                }
                            }
                        }
                    });
                } else {
                    // When callRestJson returns null, the listener gets the still-empty list.
                    h_ko.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null){
                                listener.loaded(lista);
                            }
                        }
                    });

                }
            }
        };
        // Each call starts its own unpooled thread, so overlapping calls run their requests in
        // parallel.
        Thread t = new Thread(r);
        t.start();

    }


    /**
     * Called once per getPackages call when a listener is given, on the thread that called
     * getPackages.
     */
    public interface loadData{
        public void loaded(ArrayList<DownloadStickersFragment.PacakageName> listPackages);

    }

    /**
     * Collects the package name of each activity that handles the GET_STICKERS action in the
     * default category. A package with several such activities appears more than once, and any
     * exception returns what was gathered so far, possibly nothing.
     */
    private static List<String> getLocalPackages() {
        List<String> list = new ArrayList<>();
        Intent intent = new Intent("drarorel.valdano.com.temaplatestickers.GET_STICKERS");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        List<ResolveInfo> resInfoList = null;
        try {
            resInfoList = PLApplication.getAppContext().getPackageManager().queryIntentActivities(intent, 0);
            for (ResolveInfo resolveInfo : resInfoList) {
                list.add(resolveInfo.activityInfo.packageName);
            }
        } catch (Exception e) {
            Log.i("WIDGET", "Unable to launch camera: " + e);
        }

        return list;
    }

    public static boolean checkForWriteExternalStoragePermissions(Activity activity){
        int permissionCheck = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A request is made only when the permission is missing and no rationale is expected; when
        // a rationale is expected, the method just returns false without prompting.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED && !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            ActivityCompat.requestPermissions(activity, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 100);
            Toast.makeText(activity, R.string.storage_needed_perms, Toast.LENGTH_SHORT).show();
        }
        // Reports the state before any request. The user's answer arrives later in the activity's
        // permission result callback with request code 100.
        return permissionCheck == PackageManager.PERMISSION_GRANTED ? true : false;
    }

    public static boolean checkForReadExternalStoragePermissions(Activity activity){
        int permissionCheck = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // Both branches make the same request with code 101 and show the same toast, so a missing
        // read permission is always requested.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE)){
                ActivityCompat.requestPermissions(activity, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE
                }, 101);
                Toast.makeText(activity, R.string.storage_needed_perms, Toast.LENGTH_SHORT).show();

            } else {
                ActivityCompat.requestPermissions(activity, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE
                }, 101);
                Toast.makeText(activity, R.string.storage_needed_perms, Toast.LENGTH_SHORT).show();
            }
        }
        return permissionCheck == PackageManager.PERMISSION_GRANTED ? true : false;
    }

    public static boolean checkForCameraPermissions(Activity activity){
        int permissionCheck = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
        int getExternalStoragePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Camera and write storage are requested together, with code 102, when either one is
        // missing.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED || getExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)){
                ActivityCompat.requestPermissions(activity, new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, 102);
                Toast.makeText(activity, R.string.storage_needed_perms_camera, Toast.LENGTH_SHORT).show();

            } else {
                ActivityCompat.requestPermissions(activity, new String[]{
                        Manifest.permission.CAMERA
                        ,Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, 102);
                Toast.makeText(activity,R.string.storage_needed_perms_camera, Toast.LENGTH_SHORT).show();
            }
        }
        // The return value reflects only the camera check made before the request; the storage
        // state does not affect it.
        return permissionCheck == PackageManager.PERMISSION_GRANTED ? true : false;
    }


    public static Activity get_current_activity(){
        Log.w("CURRENT_ACTIVITY","CURRENT ACTIVITY SET");
        return current_activity;
    }

    /**
     * All three callbacks store the activity, so whichever activity was most recently created,
     * started or resumed wins; returning to an earlier screen resumes it and points
     * current_activity back at it.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Log.w("CURRENT_ACTIVITY","CURRENT ACTIVITY SET");
        current_activity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Log.w("CURRENT_ACTIVITY","CURRENT ACTIVITY SET");
        current_activity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Log.w("CURRENT_ACTIVITY","CURRENT ACTIVITY SET");
        current_activity = activity;
    }

    /**
     * The pause, stop, save and destroy callbacks leave current_activity as it was.
     */
    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

}
