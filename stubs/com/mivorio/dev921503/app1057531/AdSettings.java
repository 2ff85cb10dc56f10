/*
 * Stand-in for the ad network's settings, which are not part of this project: the placements that
 * the screens name.
 */
package com.mivorio.dev921503.app1057531;

public final class AdSettings {
    public enum Placement {
        CONTENT
    }
}
