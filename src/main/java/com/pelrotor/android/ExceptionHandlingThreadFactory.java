/*
 * Builds plain threads for the given runnable and gives each one its own uncaught-exception
 * handler, which wraps a ThreadExceptionHandler tied to the SDK companion object.
 */
package com.pelrotor.android;

import java.util.concurrent.ThreadFactory;

import org.jetbrains.annotations.NotNull;

final class ExceptionHandlingThreadFactory implements ThreadFactory {
    /**
     * The factory keeps no state, so callers can share this one instance.
     */
    public static final ExceptionHandlingThreadFactory INSTANCE = new ExceptionHandlingThreadFactory();

    @Override
    @NotNull
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable);
        // A new handler pair is made per thread, so threads never share handler objects.
        ThreadExceptionHandler handler = new ThreadExceptionHandler(PelroTorSDK.Companion);
        ForwardingExceptionHandler exceptionHandler = new ForwardingExceptionHandler(handler);
        thread.setUncaughtExceptionHandler(exceptionHandler);
        return thread;
    }
}
