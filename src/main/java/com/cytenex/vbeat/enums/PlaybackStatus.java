/*
 * Two playback states, playing or paused, as a plain enum.
 */
package com.cytenex.vbeat.enums;

public enum PlaybackStatus {
    PLAYING,
    PAUSED
}
