/*
 * Drives the home screen through Robolectric. Each test starts from cleared process state,
 * launches the activity and lets its background loading finish. It then taps buttons and reads
 * what the shadow activity recorded: started intents, permission requests and dialogs. The launch
 * helper and the storage permission pair are also used by other test classes.
 */
package com.garnobex.water3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import java.io.OutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    /**
     * Write and read storage permissions, in the order the tests pass them back to
     * onRequestPermissionsResult; the gallery test checks that index 1, the read permission, was
     * requested.
     */
    static final String[] STORAGE = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    @Before
    public void setUp() {
        // Runs before each test, so singletons, frame lists, the media provider and the
        // FileProvider cache left by an earlier test cannot leak into this one.
        Host.freshStart();
    }

    /**
     * Also used by Host.openFromHome. setup takes the activity through create, start and resume.
     * settle(1000) then runs the main looper in 50 ms steps, 21 of them for 1000, so background
     * loading has finished before any assertion.
     */
    static MainActivity launch() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.settle(1000);
        return activity;
    }

    @Test
    public void startShowsSixWordedButtonsAndHidesTheSplashOnceFramesLoaded() throws Exception {
        MainActivity activity = launch();
        // On the first start the splash logo is sized from the screen width just read.
        assertEquals(activity.settings.baseWidth * 300 / 720, activity.findViewById(R.id.logo).getLayoutParams().width);
        assertEquals(View.GONE, activity.findViewById(R.id.splash).getVisibility());
        // texts and words are paired by index. isShown is true only when the view and every
        // ancestor are visible, so each check also proves that no container above the buttons is
        // hidden.
        int[] texts = {R.id.gallery_text, R.id.camera_text, R.id.saved_text, R.id.share_text, R.id.rate_text, R.id.more_text};
        String[] words = {"Gallery", "Camera", "My Effects", "Share", "Rate", "More Apps"};
        for (int i = 0; i < texts.length; i++) {
            TextView text = activity.findViewById(texts[i]);
            assertEquals(words[i], text.getText().toString());
            assertTrue(text.isShown());
        }
    }

    @Test
    public void offlineShowsNoInternetDialogWhoseOkClosesTheApp() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With both the mobile and the Wi-Fi entries cleared, the shadow connectivity manager
        // reports no network of either type before launch.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        MainActivity activity = launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Internet Connection", shadowOf(dialog).getTitle().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.splash).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // settle(0) still runs one 50 ms step and then idles the looper, so work posted by the
        // click runs before isFinishing is read.
        Host.settle(0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void galleryAsksForStorageAndOpensOnGrant() throws Exception {
        MainActivity activity = launch();
        activity.findViewById(R.id.gallery_btn).performClick();
        // Robolectric records a permission request as a started activity with this action. Reading
        // it here empties that queue, so the null check after the denial sees only what the denial
        // started.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(STORAGE[1], shadowOf(activity).getLastRequestedPermission().requestedPermissions[1]);
        activity.onRequestPermissionsResult(0, STORAGE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        activity.onRequestPermissionsResult(0, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(GalleryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cameraShotOpensTheEditorOnThatPicture() throws Exception {
        // Granted up front, so the camera tap goes straight to the capture intent with no
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        Host.settle(1000);
        MainActivity activity = home.get();
        activity.findViewById(R.id.camera_btn).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        // A cancelled capture must start nothing. The next tap then yields a fresh capture intent,
        // whose EXTRA_OUTPUT row is used below.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        activity.findViewById(R.id.camera_btn).performClick();
        camera = shadowOf(activity).getNextStartedActivity();
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

        // The camera, a device, writes its picture into the row it was given.
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            Bitmap shot = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            shot.eraseColor(0xff00aa00);
            shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // While the camera is in front, the system may recreate the home screen.
        activity = home.recreate().get();
        // The result reaches the recreated instance. The editor intent can carry the output
        // address only if the activity kept it across recreation, which the data assertion checks.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(GabruActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(output, editor.getData());
        // The editor is built from that exact intent. It must stay open, and its original bitmap
        // must be as wide as settings.baseWidth rather than the shot's own 64 pixels.
        GabruActivity gabru = Robolectric.buildActivity(GabruActivity.class, editor).setup().get();
        assertFalse(gabru.isFinishing());
        assertEquals(gabru.settings.baseWidth, gabru.original.getWidth());
    }

    @Test
    public void shareRateMoreAppsAndTheBackDialog() throws Exception {
        MainActivity activity = launch();
        activity.findViewById(R.id.share_btn).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.garnobex.water3d"));

        activity.findViewById(R.id.rate_btn).performClick();
        assertEquals("market://details?id=com.garnobex.water3d", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.more_btn).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("market://search?q=pub:"));

        // The back dialog is shown again before each press. Negative keeps the app open, positive
        // opens the same market page as Rate, and neutral finishes the activity.
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.settle(0);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(0);
        assertEquals("market://details?id=com.garnobex.water3d", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Host.settle(0);
        assertTrue(activity.isFinishing());
    }
}
