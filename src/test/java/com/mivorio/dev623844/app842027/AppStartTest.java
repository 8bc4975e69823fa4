/*
 * Checks the first screen that the manifest's launcher intent opens. AppHost.launch resolves and
 * sets up the activity, and layout gives the list a 1080 by 1920 size so that its rows get view
 * holders. The test prints the title, the up-arrow flag, whether the ad container is shown and the
 * entry labels, and then asserts them.
 */
package com.mivorio.dev623844.app842027;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app from the manifest's launcher intent and prints what its first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherIntentOpensTheRootDashboard() throws Exception {
        final Activity activity = AppHost.launch();
        assertTrue(activity instanceof Dashboard000);
        final ActionBar actionBar = ((AppCompatActivity)activity).getSupportActionBar();
        final RecyclerView list = (RecyclerView)activity.findViewById(R.id.recycler);
        // Without a measure and layout, findViewHolderForAdapterPosition answers null for every
        // position.
        AppHost.layout(list);
        final StringBuilder screen = new StringBuilder("Screen: " + activity.getClass().getSimpleName()
                + "\nTitle: " + actionBar.getTitle()
                + "\nUp arrow: " + ((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0)
                + "\nAd container shown: " + (activity.findViewById(R.id.contentAdLayout).getVisibility() == View.VISIBLE)
                + "\nEntries:");
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            screen.append("\n  - ").append(((TextView)list.findViewHolderForAdapterPosition(i).itemView).getText());
        }
        System.out.println(screen);

        assertEquals("Photo Gallery", actionBar.getTitle());
        // Zero means the DISPLAY_HOME_AS_UP bit is clear, so the root screen shows no up arrow.
        assertEquals(0, actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        // A single entry, labelled Photos, is expected in the root dashboard's list.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Photos", ((TextView)list.findViewHolderForAdapterPosition(0).itemView).getText());
    }
}
