package com.mivorio.dev623844.app842027;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Drives the app as its host would: starts it from the manifest's launcher intent and follows the
 * screens that it starts.
 */
final class AppHost {
    private AppHost() {
    }

    static Activity launch() throws ClassNotFoundException {
        final Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        final ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        return Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
    }

    /** Starts the screen that the activity asked for last, as the host would. */
    static <T extends Activity> ActivityController<T> follow(final Activity from, final Class<T> expected) {
        final Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup();
    }

    /** Taps the list entry at a position. */
    static void tap(final Activity activity, final int position) {
        final RecyclerView list = (RecyclerView)activity.findViewById(R.id.recycler);
        layout(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static void layout(final RecyclerView list) {
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /** Runs the main looper until the condition holds, giving background work time to finish. */
    static boolean idleUntil(final java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }
}
