package com.mivorio.dev623844.app842027;

import android.content.Context;

/**
 * The screen's size class and width.
 */
final class DeviceUtils {
    private DeviceUtils() {
    }

    /** A tablet's smallest width is 600dp or more. */
    static boolean isTablet(final Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** The display's width in pixels. */
    static int getScreenWidth(final Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
