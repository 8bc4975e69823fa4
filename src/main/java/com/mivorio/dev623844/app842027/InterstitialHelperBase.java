package com.mivorio.dev623844.app842027;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Abstract base class that just holds some commonly-required variables and methods
 */
public abstract class InterstitialHelperBase {
  // region Members
  boolean enabled = true;

  /** Audio item received with a paused playback state */
  static AudioItem pendingAudio;
  /** Set while waiting for a paused playback state */
  static boolean audioRestorePending;
  /** Receiver for audio playback state broadcasts */
  static AudioServiceReceiver audioReceiver;
  /** Local broadcast manager the audio receiver is registered with */
  static android.support.v4.content.LocalBroadcastManager localBroadcastManager;
  static Context appContext;


  /** Pending action supplied in calls to showThen. Run once the ad state allows it */
  private Runnable pendingAction;
  // endregion

  // region Abstract methods
  protected abstract boolean isAdReady();
  protected abstract int getAdState();
  protected abstract boolean isAdLoaded();
  protected abstract boolean canShowOn(Activity activity);
  protected abstract void loadAd();
  protected abstract boolean canShow();
  // endregion

  static void unregisterAudioReceiver() {
    // This assumes localBroadcastManager is set whenever audioReceiver is, because a null manager
    // is not caught here.
    if (audioReceiver != null) {
      // Unregister the audio receiver from the local broadcast manager.
      try {
        localBroadcastManager.unregisterReceiver(audioReceiver);
      } catch (IllegalArgumentException e) {
        Log.e("InterstitialHelperBase", "IllegalArgumentException calling unRegisterReceiver: " + e.getMessage());
        e.printStackTrace();
      }
      // The receiver is cleared even when an IllegalArgumentException was caught.
      audioReceiver = null;
    }
  }

  /**
   * The action is cleared only after it returns, so an action that throws stays pending. Once it
   * completes, it can never run twice.
   */
  private void runPendingAction() {
    if (pendingAction != null) {
      pendingAction.run();
      pendingAction = null;
    }
  }

  /**
   * In BEFORE_SHOW the action runs at once. Because runPendingAction clears it, the not-loaded
   * path below cannot run it a second time.
   */
  public final boolean showThen(Runnable action) {
    pendingAction = action;
    if (getAdState() == AdState.BEFORE_SHOW) {
      this.runPendingAction();
      AdHelper.onInterstitialFinished();
    }
    // If no ad is loaded, or the state is ON_SHOW, the action runs now instead of waiting for a
    // close or failure callback.
    boolean success = this.isAdLoaded();
    if (!success || getAdState() == AdState.ON_SHOW) {
      // Ad was not shown
      this.runPendingAction();
      AdHelper.onInterstitialFinished();
    }
    return success;
  }

  protected void onAdShown() {
    // Nothing here, override if necessary
  }

  /**
   * The action waits for the close only in the two after-close states, but AdHelper is told the
   * interstitial finished in every state.
   */
  protected final void onAdClosed() {
    if (getAdState() == AdState.AFTER_CLOSE || getAdState() == AdState.AFTER_CLOSE_OR_FAIL) {
      runPendingAction();
    }
    AdHelper.onInterstitialFinished();
  }

  /**
   * A failure releases the action only in AFTER_CLOSE_OR_FAIL.
   */
  protected final void onAdFailed() {
    if (getAdState() == AdState.AFTER_CLOSE_OR_FAIL) {
      runPendingAction();
    }
    AdHelper.onInterstitialFinished();
  }

  public static class AudioServiceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent != null && "".equals(intent.getAction())) {
        String stateString = intent.getStringExtra("");
        // Enum valueOf throws if the extra is missing or names no constant, and nothing here
        // catches it.
        switch (AudioState.State.valueOf(stateString)) {
          case Stopped:
            break;
          case Paused:
            // Only the first paused broadcast after audioRestorePending is set stores its item.
            if (audioRestorePending) {
              pendingAudio = intent.getParcelableExtra("");
              audioRestorePending = false;
            }
            break;
          case Preparing:
          case Playing:
            break;
        }
      }
    }
  }
}
