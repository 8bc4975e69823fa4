package com.mivorio.dev623844.app842027;

/**
 * Playback states named by the audio service's broadcasts.
 */
final class AudioState {
    enum State {
        Stopped,
        Paused,
        Preparing,
        Playing
    }

    private AudioState() {
    }
}
