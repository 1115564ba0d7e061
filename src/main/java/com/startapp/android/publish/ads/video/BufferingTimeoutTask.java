package com.startapp.android.publish.ads.video;

import com.startapp.android.publish.ads.video.player.errors.VideoPlayerError;
import com.startapp.android.publish.ads.video.player.errors.VideoPlayerErrorType;
import com.startapp.android.publish.adsCommon.infoevents.InfoEvent;
import com.startapp.android.publish.adsCommon.infoevents.InfoEventCategory;
import com.startapp.android.publish.adsCommon.infoevents.InfoEventService;

/**
 * Runs when buffering outlasts its limit: hides the indicator, marks the timeout and reports it as
 * a video error.
 */
final class BufferingTimeoutTask implements Runnable {
    private BufferingWatchdog owner;

    BufferingTimeoutTask(final BufferingWatchdog owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            owner.this$0.hideBufferingIndicator();
            // Set before the error is handled, so it stays recorded even if handleVideoError
            // throws.
            owner.this$0.bufferingTimeoutReached = true;

            owner.this$0.handleVideoError(new VideoPlayerError(VideoPlayerErrorType.BUFFERING_TIMEOUT,
                    "Buffering timeout reached", owner.this$0.videoPosition));

        } catch (Exception e) {
            InfoEventService.a(owner.this$0.getActivity().getApplicationContext(), new InfoEvent(InfoEventCategory.EXCEPTION,
                    "VideoMode.startBufferingIndicator", e.getMessage()), "");
        }

    }

}
