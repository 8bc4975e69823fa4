/*
 * Exercises the dashboard and the pieces around it: the tap that opens the photo index through the
 * interstitial, the options items, when an interstitial releases its pending action for each
 * AdState, the audio receiver's handling of playback broadcasts, and the grid's span count on
 * tablet and phone. Tests that need a real screen start the app through AppHost.launch. The
 * release tests use TestInterstitial instead, setting its state and loaded flag directly.
 */
package com.mivorio.dev623844.app842027;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    @Test
    public void tappingTheEntryOpensThePhotoIndexThroughTheInterstitial() throws Exception {
        final Activity dashboard = AppHost.launch();
        // Launching must already have made the interstitial and registered the audio receiver, and
        // the tap below relies on both.
        assertNotNull(AdHelper.interstitial);
        assertNotNull(InterstitialHelperBase.audioReceiver);

        AppHost.tap(dashboard, 0);

        // The stand-in interstitial ran the launch at once and reported that it finished.
        assertNull(InterstitialHelperBase.audioReceiver);
        // follow checks that the started component is Gallery202858 and then sets that screen up.
        assertNotNull(AppHost.follow(dashboard, Gallery202858.class).get());
    }

    @Test
    public void shareSharesTheApp() throws Exception {
        final Activity dashboard = AppHost.launch();
        // clickMenuItem answers what onOptionsItemSelected returned, so true means that the share
        // item was handled.
        assertTrue(shadowOf(dashboard).clickMenuItem(R.id.share));

        final Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE).toString());
        final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The share text is expected to start with the app name and end with the package name as
        // the store id.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Photo Gallery"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + dashboard.getPackageName()));
    }

    @Test
    public void otherOptionsGoToTheMenuHelper() throws Exception {
        final Activity dashboard = AppHost.launch();
        // False means that neither the options helper nor the base class handled the captions item
        // on this screen.
        assertFalse(shadowOf(dashboard).clickMenuItem(R.id.captions));
        // The home item is handled by OptionsMenuHelper, which finishes the activity.
        assertTrue(shadowOf(dashboard).clickMenuItem(android.R.id.home));
        assertTrue(dashboard.isFinishing());
    }

    /** An interstitial whose state and load the test sets. */
    private static final class TestInterstitial extends InterstitialHelperBase {
        /**
         * state is the AdState constant that getAdState answers, and loaded drives every readiness
         * check at once.
         */
        int state;
        boolean loaded = true;

        @Override protected boolean isAdReady() { return loaded; }
        @Override protected int getAdState() { return state; }
        @Override protected boolean isAdLoaded() { return loaded; }
        @Override protected boolean canShowOn(Activity activity) { return loaded; }
        @Override protected void loadAd() { }
        @Override protected boolean canShow() { return loaded; }
    }

    /**
     * Runs one action through showThen and answers {runs in all, runs right after showThen}. After
     * the optional failure and close it always sends one more close and one more failure, so a
     * total of 1 shows that repeated events ran the action only once.
     */
    private static int[] runs(final int state, final boolean loaded, final boolean closed, final boolean failed) {
        final int[] count = new int[2];
        final TestInterstitial interstitial = new TestInterstitial();
        interstitial.state = state;
        interstitial.loaded = loaded;
        interstitial.showThen(new Runnable() {
            @Override
            public void run() {
                count[0]++;
            }
        });
        // Taken before any ad event, so count[1] shows whether showThen released the action by
        // itself.
        count[1] = count[0];
        if (failed) interstitial.onAdFailed();
        if (closed) interstitial.onAdClosed();
        interstitial.onAdClosed();
        interstitial.onAdFailed();
        return count;
    }

    @Test
    public void pendingActionIsReleasedAsTheAdStateSaysAndOnlyOnce() {
        // {runs in all, runs at showThen}
        assertEquals("before show", 1, runs(AdState.BEFORE_SHOW, true, false, false)[1]);
        assertEquals("before show, once", 1, runs(AdState.BEFORE_SHOW, true, true, false)[0]);
        assertEquals("on show", 1, runs(AdState.ON_SHOW, true, false, false)[1]);
        // An ad that is not loaded is expected to release the action at once, even when the state
        // says to wait for a close.
        assertEquals("not loaded", 1, runs(AdState.AFTER_CLOSE, false, false, false)[1]);
        assertEquals("after close waits", 0, runs(AdState.AFTER_CLOSE, true, false, false)[1]);
        assertEquals("after close, on close", 1, runs(AdState.AFTER_CLOSE, true, true, false)[0]);

        // The state changes after showThen here, so the test expects onAdFailed to read the state
        // when it fires, not when the action was queued.
        final int[] count = {0};
        final TestInterstitial interstitial = new TestInterstitial();
        interstitial.state = AdState.AFTER_CLOSE;
        interstitial.showThen(new Runnable() {
            @Override
            public void run() {
                count[0]++;
            }
        });
        interstitial.onAdFailed();
        assertEquals("a failure does not release it after close", 0, count[0]);
        interstitial.state = AdState.AFTER_CLOSE_OR_FAIL;
        interstitial.onAdFailed();
        assertEquals("a failure releases it after close or fail", 1, count[0]);
        interstitial.onAdClosed();
        interstitial.onAdFailed();
        assertEquals(1, count[0]);
    }

    @Test
    public void pausedBroadcastKeepsItsItemWhileARestoreIsPending() throws Exception {
        final Activity dashboard = AppHost.launch();
        assertTrue(InterstitialHelperBase.audioRestorePending);
        final LocalBroadcastManager manager = LocalBroadcastManager.getInstance(dashboard);
        // Only the item's identity matters, and assertSame checks it.
        final AudioItem item = AudioItem.CREATOR.createFromParcel(Parcel.obtain());

        // A playing state leaves the restore pending, and only a paused state clears it.
        manager.sendBroadcastSync(new Intent("").putExtra("", AudioState.State.Playing.name()));
        assertTrue(InterstitialHelperBase.audioRestorePending);
        manager.sendBroadcastSync(new Intent("").putExtra("", AudioState.State.Paused.name()));
        assertFalse(InterstitialHelperBase.audioRestorePending);
        // Once stored, a later paused state leaves the item alone.
        InterstitialHelperBase.pendingAudio = item;
        manager.sendBroadcastSync(new Intent("").putExtra("", AudioState.State.Paused.name()));
        assertSame(item, InterstitialHelperBase.pendingAudio);

        // After unregistering, the same paused broadcast reaches no receiver, so the flag that was
        // set back to true stays set.
        InterstitialHelperBase.unregisterAudioReceiver();
        assertNull(InterstitialHelperBase.audioReceiver);
        InterstitialHelperBase.audioRestorePending = true;
        manager.sendBroadcastSync(new Intent("").putExtra("", AudioState.State.Paused.name()));
        assertTrue("no receiver is left", InterstitialHelperBase.audioRestorePending);
    }

    /** The span that the grid takes for 4 columns asked in a list 1200 px wide. */
    private static int spanFor1200Px() throws Exception {
        final RecyclerView list = (RecyclerView)AppHost.launch().findViewById(R.id.recycler);
        final ColumnGridLayoutManager manager = new ColumnGridLayoutManager(list.getContext(), 4);
        list.setLayoutManager(manager);
        list.layout(0, 0, 1200, 800);
        return manager.calculateSpanCount(4);
    }

    /**
     * These qualifiers make an 800 dp wide tablet at mdpi, where one dp is one pixel, so the
     * screen is 800 px wide.
     */
    @Test
    @Config(qualifiers = "sw800dp-w800dp-h1280dp-mdpi")
    public void tabletGridTakesTheColumnCountClosestToTheScreensColumnWidth() throws Exception {
        // Screen 800 px over 4 columns is 200 px a column: 1200 px fits 6 of them.
        assertEquals(6, spanFor1200Px());
    }

    @Test
    public void phoneGridKeepsItsColumnCount() throws Exception {
        // With the default phone configuration, the asked column count is expected back unchanged.
        assertEquals(4, spanFor1200Px());
    }
}
