/*
 * Checks the singleton screen-state receiver. Once it has a context and a listener and is
 * registered, screen broadcasts reach the components in ComponentRegistry and, separately, the
 * receiver's own listener. Nothing reaches either after it is unregistered.
 */
package com.pelvalix.state;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sdk.tracking.core.internal.component.TrackedComponent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreenStateReceiverTest {
    final List<Boolean> heard = new ArrayList<>();
    final List<Boolean> changes = new ArrayList<>();

    /**
     * sendBroadcast only queues delivery on the main looper; idling the looper runs the receiver
     * before the next broadcast or assertion.
     */
    void broadcast(Context context, String action) {
        context.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void registeredComponentsAndTheListenerHearEachChangeUntilUnregistered() {
        // This component's listener records every call, so heard gets one entry per broadcast it
        // is told about.
        ComponentRegistry.getInstance().addComponent(new TrackedComponent() {
            @Override
            public ScreenStateListener getScreenStateListener() {
                return on -> heard.add(on);
            }
        });
        Context context = RuntimeEnvironment.getApplication();
        ScreenStateReceiver receiver = ScreenStateReceiver.getInstance();
        receiver.setContext(context);
        receiver.setListener(on -> changes.add(on));
        receiver.register();
        broadcast(context, Intent.ACTION_SCREEN_OFF);
        broadcast(context, Intent.ACTION_SCREEN_OFF);
        broadcast(context, Intent.ACTION_USER_PRESENT);
        broadcast(context, Intent.ACTION_SCREEN_OFF);
        broadcast(context, Intent.ACTION_SCREEN_ON);
        // Five broadcasts give five component entries but only four listener entries, so the
        // listener is not called for every broadcast the components hear.
        assertEquals(Arrays.asList(true, false, true, false, true), heard);
        assertEquals(Arrays.asList(false, true, false, true), changes);

        receiver.unregister();
        broadcast(context, Intent.ACTION_SCREEN_OFF);
        assertEquals(5, heard.size());
        assertEquals(4, changes.size());
    }
}
