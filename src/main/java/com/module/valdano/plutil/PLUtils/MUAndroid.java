package com.module.valdano.plutil.PLUtils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.Locale;

/**
 * Small Android helpers shared by the modules: device language, intents that open an app or one
 * of its components, the store page and a text share.
 */
public class MUAndroid {

    /**
     * Language and country of the device, e.g. "es_ES".
     */
    public static String getLanguage() {
        // Locale.toString() joins language and country with "_", so a locale with no country gives
        // only the language, e.g. "es".
        return Locale.getDefault().toString();
    }

    /**
     * The launcher intent of this app.
     */
    public static Intent getAppIntent(Context context) throws PackageManager.NameNotFoundException {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // getLaunchIntentForPackage returns null when the package has no launcher activity, which
        // is reported here like a missing package.
        if (intent == null)
            throw new PackageManager.NameNotFoundException(context.getPackageName());
        return intent;
    }

    /**
     * An intent for the component className of packageName; throws when the package is not
     * installed.
     */
    public static Intent getAppIntent(Context context, String packageName, String className) throws PackageManager.NameNotFoundException {
        // The call is only a check: it throws NameNotFoundException when packageName isn't
        // installed. className itself is never checked.
        context.getPackageManager().getPackageInfo(packageName, 0);
        return new Intent().setClassName(packageName, className);
    }

    /**
     * Opens the store page of this app; NEW_TASK lets it start from any context.
     */
    public static void rateApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Sends plain text through a chooser titled title. NEW_TASK goes on the chooser because that
     * is the intent that gets started.
     */
    public static void share(Context context, String title, String message) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, message);
        Intent chooser = Intent.createChooser(intent, title);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
