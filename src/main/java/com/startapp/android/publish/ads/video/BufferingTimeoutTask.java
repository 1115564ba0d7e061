/*
 * Runs as the buffering timeout of a video ad. It hides the buffering indicator, marks the timeout
 * on the owner's video mode and raises a buffering-timeout error at the current playback position.
 * Any exception thrown on the way is logged as an info event and does not leave run.
 */
package com.startapp.android.publish.ads.video;

import com.startapp.android.publish.ads.video.player.errors.VideoPlayerError;
import com.startapp.android.publish.ads.video.player.errors.VideoPlayerErrorType;
import com.startapp.android.publish.adsCommon.infoevents.InfoEvent;
import com.startapp.android.publish.adsCommon.infoevents.InfoEventCategory;
import com.startapp.android.publish.adsCommon.infoevents.InfoEventService;

final class BufferingTimeoutTask implements Runnable {
    private BufferingWatchdog owner;

    BufferingTimeoutTask(final BufferingWatchdog owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            owner.videoMode.hideBufferingIndicator();
            // The flag is set before the error is raised, so code run by handleVideoError can
            // already see it.
            owner.videoMode.bufferingTimeoutReached = true;

            owner.videoMode.handleVideoError(new VideoPlayerError(VideoPlayerErrorType.BUFFERING_TIMEOUT,
                    "Buffering timeout reached", owner.videoMode.videoPosition));

        } catch (Exception e) {
            // The report uses the activity's application context and a fixed label for its source.
            InfoEventService.a(owner.videoMode.getActivity().getApplicationContext(), new InfoEvent(InfoEventCategory.EXCEPTION,
                    "VideoMode.startBufferingIndicator", e.getMessage()), "");
        }

    }

}
