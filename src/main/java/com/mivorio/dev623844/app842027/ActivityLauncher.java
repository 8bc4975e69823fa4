package com.mivorio.dev623844.app842027;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts screens through the app's interstitial, which runs the launch once its ad state allows.
 */
final class ActivityLauncher {
    private ActivityLauncher() {
    }

    static void start(final Activity activity, final Intent intent) {
        AdHelper.interstitial.showThen(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
