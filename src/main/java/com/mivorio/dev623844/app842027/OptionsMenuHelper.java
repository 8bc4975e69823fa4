package com.mivorio.dev623844.app842027;

import android.app.Activity;
import android.content.Context;
import android.view.MenuItem;

/**
 * Handles the options that the screens share: those of dashboard_options_menu and the up item.
 */
final class OptionsMenuHelper {
    private OptionsMenuHelper() {
    }

    /** Answers false for an item that it does not handle. */
    static boolean handleOptionsItem(final Activity activity, final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        return false;
    }

    /** The app's key, from its settings. */
    static int getKey(final Context context) {
        return context.getResources().getInteger(R.integer.app_key);
    }
}
