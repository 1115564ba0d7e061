package com.pelrotor.android;

/**
 * Reports a thread's uncaught exception through the SDK.
 */
final class ThreadExceptionHandler {
    private final PelroTorSDK.Companion sdk;

    ThreadExceptionHandler(PelroTorSDK.Companion sdk) {
        this.sdk = sdk;
    }

    void handle(Thread thread, Throwable throwable) {
        sdk.reportException(thread, throwable);
    }
}
