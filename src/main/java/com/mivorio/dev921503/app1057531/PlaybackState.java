/*
 * Holds the playback event names, of which Paused is the only one.
 */
package com.mivorio.dev921503.app1057531;

public final class PlaybackState {
    public enum PlayEvent {
        Paused
    }
}
