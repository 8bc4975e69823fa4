package com.mivorio.dev623844.app842027;

import android.app.WallpaperManager;
import android.os.Build;

/**
 * Asks the device what it supports.
 */
final class DeviceChecks {
    private DeviceChecks() {
    }

    /** True when the device has no wallpaper or does not let this user set it. */
    static boolean isWallpaperUnsupported() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        final WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        return !wallpaperManager.isWallpaperSupported() || !wallpaperManager.isSetWallpaperAllowed();
    }
}
