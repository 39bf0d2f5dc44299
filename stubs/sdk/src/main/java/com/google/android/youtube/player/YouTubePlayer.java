// Stand-in for the YouTube Android Player API YouTubePlayer: the app only declares a field of this type.
package com.google.android.youtube.player;

/** A player the app keeps a reference to; no member is called. */
public interface YouTubePlayer {
}
