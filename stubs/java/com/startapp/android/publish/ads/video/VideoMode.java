/* Stand-in for StartApp's video ad classes that BufferingTimeoutTask works on. */
package com.startapp.android.publish.ads.video;

import android.app.Activity;

import com.startapp.android.publish.ads.video.player.errors.VideoPlayerError;

/** The video ad's mode: keeps whether its buffering indicator shows and the last error handed to it. */
public class VideoMode {
    private final Activity activity;
    public boolean bufferingIndicatorShown = true;
    public boolean bufferingTimeoutReached;
    public int videoPosition;
    public VideoPlayerError lastError;

    public VideoMode(Activity activity) {
        this.activity = activity;
    }

    public void hideBufferingIndicator() {
        bufferingIndicatorShown = false;
    }

    public void handleVideoError(VideoPlayerError error) {
        lastError = error;
    }

    public Activity getActivity() {
        return activity;
    }
}
