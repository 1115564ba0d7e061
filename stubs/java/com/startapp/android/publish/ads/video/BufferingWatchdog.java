/* Stand-in for StartApp's video ad classes that BufferingTimeoutTask works on. */
package com.startapp.android.publish.ads.video;

/** Watches buffering for one video mode, which it holds as this$0. */
public class BufferingWatchdog {
    public final VideoMode this$0;

    public BufferingWatchdog(VideoMode mode) {
        this.this$0 = mode;
    }
}
