package com.mivorio.dev623844.app842027;

/**
 * When an interstitial releases the action handed to showThen: before the ad shows, while it
 * shows, after it closes, or after it closes or fails to load.
 */
final class AdState {
    static final int BEFORE_SHOW = 0;
    static final int ON_SHOW = 1;
    static final int AFTER_CLOSE = 2;
    static final int AFTER_CLOSE_OR_FAIL = 3;

    private AdState() {
    }
}
