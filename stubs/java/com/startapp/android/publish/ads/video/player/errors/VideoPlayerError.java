/* Stand-in for StartApp's video ad classes that BufferingTimeoutTask works on. */
package com.startapp.android.publish.ads.video.player.errors;

public class VideoPlayerError {
    public final VideoPlayerErrorType type;
    public final String message;
    public final int position;

    public VideoPlayerError(VideoPlayerErrorType type, String message, int position) {
        this.type = type;
        this.message = message;
        this.position = position;
    }
}
