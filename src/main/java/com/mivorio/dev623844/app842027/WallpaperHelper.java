package com.mivorio.dev623844.app842027;

import android.app.Activity;
import android.content.Intent;

/**
 * The app's wallpaper settings, and the fallback used when no app takes the Set-as chooser.
 */
final class WallpaperHelper {
    private WallpaperHelper() {
    }

    static boolean prefersChooser() {
        return MivorioApplication.getInstance().getResources().getBoolean(R.bool.wallpaper_prefers_chooser);
    }

    static boolean hasFallback() {
        return MivorioApplication.getInstance().getResources().getBoolean(R.bool.wallpaper_has_fallback);
    }

    /** Opens the system's wallpaper picker. */
    static void showFallback(final Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
