/*
 * Singleton that follows the screen's on/off state through system broadcasts and pushes it to
 * every component held by ComponentRegistry, plus one optional listener. setContext must be called
 * before register, which uses the stored context to install the receiver and then pushes the
 * current state at once. Each later SCREEN_OFF, SCREEN_ON or USER_PRESENT broadcast goes through
 * setScreenOff, which notifies only on a real change. unregister removes the receiver and resets
 * the state and the listener.
 */
package com.pelvalix.state;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.sdk.tracking.core.internal.component.TrackedComponent;

public final class ScreenStateReceiver {
    /**
     * Only the application context is stored, via setContext, so the static instance does not hold
     * an activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static ScreenStateReceiver instance = new ScreenStateReceiver();
    private Context context;
    ScreenStateListener listener;
    boolean registered;
    /**
     * Starts false, so the screen counts as on until a SCREEN_OFF broadcast arrives.
     */
    boolean screenOff;
    private BroadcastReceiver screenReceiver;

    public final void register() {
        screenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                String action = intent.getAction();
                if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    setScreenOff(true);
                } else if (Intent.ACTION_SCREEN_ON.equals(action)
                        || Intent.ACTION_USER_PRESENT.equals(action)) {
                    setScreenOff(false);
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(screenReceiver, intentFilter);
        registered = true;
        // Pushes the current state right away, so components are in step before any broadcast
        // arrives.
        notifyComponents();
    }

    public final void unregister() {
        // Skipped when register never ran or no context was set, so unregister can be called at
        // any time.
        if (context != null && screenReceiver != null) {
            context.unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }
        registered = false;
        // Resetting to on means the next register starts from the same state as a fresh instance.
        screenOff = false;
        listener = null;
    }

    // Only reports a change while registered.
    private void setScreenOff(boolean screenOff) {
        // SCREEN_ON followed by USER_PRESENT sets the same value twice; this check keeps the
        // second from notifying again.
        if (this.screenOff != screenOff) {
            this.screenOff = screenOff;
            if (registered) {
                notifyComponents();
                if (listener != null) {
                    listener.onScreenStateChanged(isScreenOn());
                }
            }
        }
    }

    private ScreenStateReceiver() {
    }

    public static ScreenStateReceiver getInstance() {
        return instance;
    }

    final void notifyComponents() {
        boolean screenOn = !screenOff;
        // Every component's screen listener receives the same value, derived from screenOff.
        for (TrackedComponent component : ComponentRegistry.getInstance().getComponents()) {
            component.getScreenStateListener().setScreenOn(screenOn);
        }
    }

    public final void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public final void setListener(ScreenStateListener screenStateListener) {
        listener = screenStateListener;
    }

    public final boolean isScreenOn() {
        return !screenOff;
    }

    public interface ScreenStateListener {
        void onScreenStateChanged(boolean isScreenOn);
    }
}
