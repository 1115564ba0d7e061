package com.pelrotor.android;

import android.util.Log;

/**
 * The SDK's entry point; its Companion reports what the SDK's threads throw.
 */
public final class PelroTorSDK {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public void reportException(Thread thread, Throwable throwable) {
            Log.e("PelroTorSDK", "Uncaught exception in thread " + thread.getName(), throwable);
        }
    }
}
