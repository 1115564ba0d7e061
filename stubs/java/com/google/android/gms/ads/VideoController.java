/* Stand-in for the Google Mobile Ads SDK: there is no ad network here, so every load answers "no fill". */
package com.google.android.gms.ads;

public class VideoController {
    /** Whether the ad has video content. */
    public boolean b() {
        return false;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public abstract static class VideoLifecycleCallbacks {
        /** Called when the video ends. */
        public void d() {
        }
    }
}
