package android.app.wallpaper;

/**
 * Stand-in for a class of Android 16 that the host lacks on Android 15: Robolectric 4.18.1's
 * wallpaper shadow names it in its fields and Android 16 methods, so without it WallpaperManager
 * cannot load there. Those methods never run on Android 15.
 */
public final class WallpaperDescription {
    private WallpaperDescription() {
    }
}
