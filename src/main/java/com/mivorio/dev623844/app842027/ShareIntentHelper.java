package com.mivorio.dev623844.app842027;

import android.app.Activity;
import android.content.Intent;

/**
 * Builds the intent that shares the app: a chooser around a plain-text SEND that names the app
 * and points at its store page.
 */
final class ShareIntentHelper {
    private ShareIntentHelper() {
    }

    static Intent createIntent(final Activity activity) {
        final String appName = activity.getString(R.string.app_name);
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_text, appName, activity.getPackageName()));
        return Intent.createChooser(intent, activity.getString(R.string.share_using));
    }
}
