package com.mivorio.dev623844.app842027;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network, which is not rebuilt here. It has no ads: no banner is ever
 * filled, and the interstitial never loads, so showThen runs its action at once.
 */
final class AdNetwork {
    private AdNetwork() {
    }

    /** Answers whether a banner was put into the container: never. */
    static boolean loadBanner(final Activity activity, final LinearLayout container, final AdSettings.Placement placement) {
        return false;
    }

    /** Stand-in interstitial: never loaded, never shown. */
    static final class Interstitial extends InterstitialHelperBase {
        @Override
        protected boolean isAdReady() {
            return false;
        }

        @Override
        protected int getAdState() {
            return AdState.AFTER_CLOSE;
        }

        @Override
        protected boolean isAdLoaded() {
            return false;
        }

        @Override
        protected boolean canShowOn(final Activity activity) {
            return false;
        }

        @Override
        protected void loadAd() {
        }

        @Override
        protected boolean canShow() {
            return false;
        }
    }
}
