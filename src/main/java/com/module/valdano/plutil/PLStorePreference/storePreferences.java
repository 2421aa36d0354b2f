/*
 * Static helpers that read and write single boolean, int and string values in one private
 * SharedPreferences file named "Preferences", fetched again on every call so no state is held
 * between calls. Each setter puts one key and commits; each getter falls back to a fixed default
 * when the key was never written.
 */
package com.module.valdano.plutil.PLStorePreference;

import android.content.Context;
import android.content.SharedPreferences;

public class storePreferences {
    private static final String FILENAME = "Preferences";

    public static Boolean getBoolean(Context context, String key) {
        SharedPreferences prefs;
        prefs = context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
        // An absent key reads as false, so a flag that was never set and a stored false look
        // alike.
        return prefs.getBoolean(key, false);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor;
        SharedPreferences prefs = context.getSharedPreferences(FILENAME,
                Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putBoolean(key, value);
        // commit writes synchronously on the calling thread before returning.
        editor.commit();
    }

    public static int getInt(Context context, String key) {
        SharedPreferences prefs;
        prefs = context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
        // An absent key reads as -1, so a stored -1 cannot be told apart from no value.
        return prefs.getInt(key, -1);
    }

    public static String getString(Context context, String key) {
        SharedPreferences prefs;
        prefs = context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
        // Returns null when the key was never written.
        return prefs.getString(key, null);
    }

    public static void setInt(Context context, String key, int value) {
        SharedPreferences.Editor editor;
        SharedPreferences prefs = context.getSharedPreferences(FILENAME,
                Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }
    public static void setString(Context context, String key, String value) {
        SharedPreferences.Editor editor;
        SharedPreferences prefs = context.getSharedPreferences(FILENAME,
                Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

}
