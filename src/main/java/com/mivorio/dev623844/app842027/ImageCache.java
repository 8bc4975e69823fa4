package com.mivorio.dev623844.app842027;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;

/**
 * The app's one cache of decoded thumbnails, by asset file name, bounded by their bytes.
 */
public final class ImageCache {
    private static ImageCache instance;

    private final LruCache<String, BitmapDrawable> cache;

    private ImageCache(final int maxBytes) {
        cache = new LruCache<String, BitmapDrawable>(maxBytes) {
            @Override
            protected int sizeOf(final String key, final BitmapDrawable value) {
                return value.getBitmap().getByteCount();
            }
        };
    }

    /** One eighth of the memory the app may use. */
    public static synchronized ImageCache getInstance(final Context context) {
        if (instance == null) {
            instance = new ImageCache((int)Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8));
        }
        return instance;
    }

    /**
     * Answers the cached drawable, or starts the task that loads it and answers null.
     */
    public BitmapDrawable loadImage(final String filename, final ImageLoadTask task) {
        final BitmapDrawable cached = cache.get(filename);
        if (cached == null) {
            task.execute();
        }
        return cached;
    }

    void put(final String filename, final BitmapDrawable drawable) {
        cache.put(filename, drawable);
    }
}
