package com.pelrotor.android;

/**
 * A thread's UncaughtExceptionHandler that hands what the thread throws to a ThreadExceptionHandler.
 */
final class ForwardingExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final ThreadExceptionHandler handler;

    ForwardingExceptionHandler(ThreadExceptionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        handler.handle(thread, throwable);
    }
}
