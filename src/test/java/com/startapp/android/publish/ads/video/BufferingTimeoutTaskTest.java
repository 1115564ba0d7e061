/*
 * Runs the buffering timeout task directly, with no timer, against a video mode built on a plain
 * activity. A timeout hides the indicator and marks the timeout reached. It also hands the mode a
 * BUFFERING_TIMEOUT error carrying the current video position. If that error handler throws, the
 * flag is still set and the exception is logged as an info event.
 */
package com.startapp.android.publish.ads.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.startapp.android.publish.ads.video.player.errors.VideoPlayerError;
import com.startapp.android.publish.ads.video.player.errors.VideoPlayerErrorType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BufferingTimeoutTaskTest {
    @Test
    public void timeoutHidesTheIndicatorAndReportsABufferingTimeout() {
        VideoMode mode = new VideoMode(Robolectric.buildActivity(Activity.class).get());
        // 4200 must come back unchanged as the position of the reported error.
        mode.videoPosition = 4200;
        new BufferingTimeoutTask(new BufferingWatchdog(mode)).run();
        assertFalse(mode.bufferingIndicatorShown);
        assertTrue(mode.bufferingTimeoutReached);
        assertEquals(VideoPlayerErrorType.BUFFERING_TIMEOUT, mode.lastError.type);
        assertEquals(4200, mode.lastError.position);
    }

    @Test
    public void aFailingErrorHandlerIsReportedAsAnInfoEvent() {
        VideoMode mode = new VideoMode(Robolectric.buildActivity(Activity.class).get()) {
            @Override
            public void handleVideoError(VideoPlayerError error) {
                throw new IllegalStateException("player gone");
            }
        };
        new BufferingTimeoutTask(new BufferingWatchdog(mode)).run();
        assertTrue(mode.bufferingTimeoutReached);
        String logged = ShadowLog.getLogsForTag("InfoEventService").get(0).msg;
        assertTrue(logged.contains("EXCEPTION") && logged.contains("player gone"));
    }
}
