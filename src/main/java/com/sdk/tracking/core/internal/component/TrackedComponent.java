package com.sdk.tracking.core.internal.component;

/**
 * A component that follows the screen state; the caller hands it to ComponentRegistry.
 */
public interface TrackedComponent {

    ScreenStateListener getScreenStateListener();

    interface ScreenStateListener {
        void setScreenOn(boolean screenOn);
    }
}
