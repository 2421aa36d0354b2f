/*
 * Decides on each app start whether to show a three-button rating dialog, keeping its state in a
 * private SharedPreferences file "apprater". app_launched counts launches, remembers the first
 * launch time and opens the dialog once the stored day wait has passed. The dialog's handlers
 * write to the same editor: one stops all future prompts, one restarts the wait from now, one
 * opens the store page. The callback sits in a static field read at click time, so a later
 * app_launched call replaces it even for a dialog already showing.
 */
package com.module.valdano.plutil.PLUtils;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.module.valdano.plutil.R;

public class AppRater {
    private final static String FILE_PREFERENCE_NAME = "apprater";
    private final static int LAUNCHES_UNTIL_PROMPT = 0;
    private final static int VAR_DAYS_UNTIL_PROMPT = 3;
    private final static String PARAM_DAYS_UNTIL_PROMPT = "days_until_prompt";
    private static final String PARAM_DATE_LAUNCH = "date_firstlaunch";
    private final static String PARAM_LAUNCH_COUNT = "launch_count";
    private final static String PARAM_SHOW = "donotshowagain";
    private static String APP_TITLE = "";

    private static DialogCallback dc = null;

    public interface DialogCallback {
        public void callPositive();
        public void callNegative();
        public void callNeutral();
    }

    public static void app_launched(Context mContext, String appTitle) {
        app_launched(mContext, null, appTitle);
    }

    public static void app_launched(Context mContext, DialogCallback dc, String appTitle) {
        AppRater.dc = dc;
        AppRater.APP_TITLE = appTitle;

        SharedPreferences prefs = mContext.getSharedPreferences(FILE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        // Once the never-show flag is set, every later call stops here without counting the
        // launch.
        if (prefs.getBoolean(PARAM_SHOW, false)) {
            return;
        }

        final SharedPreferences.Editor editor = prefs.edit();
        // With no stored value the 0 default makes the wait zero, so the dialog shows on the first
        // launch; showing it stores 3, so later prompts need 3 days since the first-launch time.
        int days_until_prompt = prefs.getInt(PARAM_DAYS_UNTIL_PROMPT, LAUNCHES_UNTIL_PROMPT);

        // Increment launch counter
        long launch_count = prefs.getLong(PARAM_LAUNCH_COUNT, 0) + 1;
        editor.putLong(PARAM_LAUNCH_COUNT, launch_count);

        // Get date of first launch
        Long date_firstLaunch = prefs.getLong(PARAM_DATE_LAUNCH, 0);
        // Zero means no first launch was recorded, so the current time is saved once and kept on
        // later launches.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong(PARAM_DATE_LAUNCH, date_firstLaunch);
        }

        // Wait at least n days before opening
        if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
            // launch_count is at least 1, so the count check above passes with its threshold of 0.
            // The wait is built in int arithmetic: 3 days gives 3 * 86400000 = 259200000 ms, added
            // to the saved time.
            if (System.currentTimeMillis() >= date_firstLaunch + (days_until_prompt * 24 * 60 * 60 * 1000)) {
                editor.putInt(PARAM_DAYS_UNTIL_PROMPT, VAR_DAYS_UNTIL_PROMPT);
                // Committing first saves the launch count and the new wait before the dialog
                // appears.
                editor.commit();
                showRateDialog(mContext, editor);
            }
        }

        editor.commit();

    }

    /**
     * With a null editor each button still runs its callback but saves nothing.
     */
    public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        if (editor != null) {
                            // The button labelled with rate_app_message_No_option sets the
                            // never-show flag and reports through callNegative.
                            editor.putBoolean(PARAM_SHOW, true);
                            editor.commit();
                        }

                        if(dc != null){
                            dc.callNegative();
                        }
                        break;

                    case DialogInterface.BUTTON_NEUTRAL:
                        if (editor != null) {
                            // Resetting the first-launch time to now restarts the wait, so the
                            // next prompt comes after the stored day count, 3 after the first
                            // showing.
                            long date_firstLaunch = System.currentTimeMillis();
                            editor.putLong(PARAM_DATE_LAUNCH, date_firstLaunch);
                            editor.commit();
                        }

                        if(dc != null){
                            dc.callNeutral();
                        }
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        // The store page is this app's own; with no store app nothing opens.
                        try {
                            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mContext.getPackageName())));
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }

                        if(dc != null){
                            dc.callPositive();
                        }
                        break;
                }
            }
        };

        // Non-cancelable, so the dialog closes only through one of the three buttons; the
        // message's literal APP_TITLE token is replaced by the title.
        builder.setTitle(mContext.getResources().getString(R.string.rate_app_message_Rate_option)+" "+APP_TITLE)
                .setCancelable(false)
                .setMessage(mContext.getResources().getString(R.string.rate_app_message_dialog).replace("APP_TITLE", APP_TITLE))
                .setNeutralButton(mContext.getResources().getString(R.string.rate_app_message_Later_option), dialogClickListener)
                .setPositiveButton(mContext.getResources().getString(R.string.rate_app_message_No_option), dialogClickListener)
                .setNegativeButton(mContext.getResources().getString(R.string.rate_app_message_Rate_option), dialogClickListener)
                .show();
    }
}
