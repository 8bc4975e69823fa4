package com.mivorio.dev623844.app842027;

import android.app.Activity;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Puts banners into the screens' ad containers and keeps the app's interstitial. The ad network
 * itself is the stand-in AdNetwork in stubs/.
 */
final class AdHelper {
    /** The app's interstitial, made once by init(). */
    static InterstitialHelperBase interstitial;

    private AdHelper() {
    }

    static void loadBanner(final Activity activity, final LinearLayout container) {
        setupBanner(activity, container, AdSettings.Placement.CONTENT);
    }

    static void loadAds(final Activity activity, final LinearLayout container) {
        setupBanner(activity, container, AdSettings.Placement.CONTENT);
    }

    /** A container that gets no banner is hidden. */
    static void setupBanner(final Activity activity, final LinearLayout container, final AdSettings.Placement placement) {
        if (container != null && !AdNetwork.loadBanner(activity, container, placement)) {
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the interstitial once, and registers the audio receiver, awaiting a paused state,
     * unless it is registered already.
     */
    static void init() {
        if (interstitial == null) {
            interstitial = new AdNetwork.Interstitial();
            interstitial.loadAd();
        }
        if (InterstitialHelperBase.audioReceiver == null) {
            InterstitialHelperBase.appContext = MivorioApplication.getInstance();
            InterstitialHelperBase.localBroadcastManager = LocalBroadcastManager.getInstance(InterstitialHelperBase.appContext);
            InterstitialHelperBase.audioReceiver = new InterstitialHelperBase.AudioServiceReceiver();
            InterstitialHelperBase.audioRestorePending = true;
            InterstitialHelperBase.localBroadcastManager.registerReceiver(InterstitialHelperBase.audioReceiver, new IntentFilter(""));
        }
    }

    static void onInterstitialFinished() {
        InterstitialHelperBase.unregisterAudioReceiver();
    }
}
