package com.garnobex.water3d;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Map;

import ads.Frame;
import app.ui.AdManager;
import app.ui.UiConfig;
import mediastore.MediaStoreProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The host's part: the MediaStore stand-in registered, and the main looper run while background work ends. */
public class Host {
    public static void registerMediaStore() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    public static void settle(int millis) throws InterruptedException {
        for (int waited = 0; waited <= millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * What the platform does to a started intent as it leaves an app that targets Android 7 or
     * later, which the host skips: a file:// address in it throws FileUriExposedException.
     */
    public static Intent leaveApp(Context context, Intent intent) {
        ReflectionHelpers.callStaticMethod(StrictMode.class, "enableDeathOnFileUriExposure");
        try {
            ReflectionHelpers.callInstanceMethod(intent, "migrateExtraStreamToClipData", ClassParameter.from(Context.class, context));
            ReflectionHelpers.callInstanceMethod(intent, "prepareToLeaveProcess", ClassParameter.from(Context.class, context));
        } finally {
            ReflectionHelpers.callStaticMethod(StrictMode.class, "disableDeathOnFileUriExposure");
        }
        return intent;
    }

    /** Opens the home screen, taps one of its buttons and opens the screen that the tap starts. */
    public static <T extends Activity> T openFromHome(int button, Class<T> screen) throws InterruptedException {
        MainActivity main = MainActivityTest.launch();
        main.findViewById(button).performClick();
        T activity = Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup().get();
        settle(300);
        return activity;
    }

    /** The first text shown inside a view, or null. */
    public static String textIn(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = textIn(((ViewGroup) view).getChildAt(i));
                if (text != null) return text;
            }
        }
        return null;
    }

    /** A fresh process: the app's shared state cleared and the media provider registered. */
    public static void freshStart() {
        UiConfig.instance = null;
        AdManager.instance = null;
        Frame.frames.clear();
        Frame.filterItems.clear();
        registerMediaStore();
        // As on a device, the public folders such as Pictures lie in external storage.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** Writes a one-colour JPEG and adds it to the media provider, as the device's scanner would. */
    public static File picture(File file, int color, int width, int height) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }
}
