/* Stand-in for StartApp's video ad classes that BufferingTimeoutTask works on. */
package com.startapp.android.publish.ads.video;

/** Watches buffering for one video mode. */
public class BufferingWatchdog {
    public final VideoMode videoMode;

    public BufferingWatchdog(VideoMode mode) {
        this.videoMode = mode;
    }
}
