package com.garnobex.water3d;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import mediastore.MediaStoreProvider;

import org.robolectric.Robolectric;

/** The host's part: the MediaStore stand-in registered, and the main looper run while background work ends. */
public class Host {
    public static void registerMediaStore() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    public static void settle(int millis) throws InterruptedException {
        for (int waited = 0; waited <= millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
