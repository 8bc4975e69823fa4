package com.mivorio.dev623844.app842027;

import android.content.Context;

import java.io.Serializable;

/**
 * What the photo pages take from the app's settings. Serializable, so that a page keeps it among
 * its arguments.
 */
public final class PhotoSettings implements Serializable {
    private static PhotoSettings instance;

    /** How long a caption panel takes to fade in or out, in milliseconds. */
    final int captionFadeDuration;

    private PhotoSettings(final Context context) {
        captionFadeDuration = context.getResources().getInteger(R.integer.caption_fade_duration);
    }

    public static synchronized PhotoSettings getInstance(final Context context) {
        if (instance == null) {
            instance = new PhotoSettings(context.getApplicationContext());
        }
        return instance;
    }
}
