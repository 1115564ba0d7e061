/* Stand-in for StartApp's video ad classes that BufferingTimeoutTask works on. */
package com.startapp.android.publish.ads.video.player.errors;

public enum VideoPlayerErrorType { BUFFERING_TIMEOUT }
