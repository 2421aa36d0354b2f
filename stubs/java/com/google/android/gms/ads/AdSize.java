// Stand-in for Google Mobile Ads (not served by any registry here): only the members this app calls; no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public final class AdSize {
    /** The width of the screen, 50dp high. */
    public static final AdSize SMART_BANNER = new AdSize(-1, 50);

    private final int width;
    private final int height;

    /** Width and height in dp; a width of -1 is the width of the screen. */
    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * SMART_BANNER is always 50dp high here; the library picks its height by screen size.
     */
    public int getHeightInPixels(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }

    public int getWidthInPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return width < 0 ? metrics.widthPixels : Math.round(width * metrics.density);
    }
}
