package com.mivorio.dev623844.app842027;

/**
 * Where a banner is placed on a screen.
 */
final class AdSettings {
    enum Placement {
        CONTENT
    }

    private AdSettings() {
    }
}
