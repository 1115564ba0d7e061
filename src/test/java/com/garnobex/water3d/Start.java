/*
 * Launches whatever activity the package's launch intent names and waits for it to settle. It then
 * draws the whole window into target/start.png and prints each shown text to standard output.
 */
package com.garnobex.water3d;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Starts the app as its launcher does, then writes target/start.png and prints the texts on screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        // Unlike the other tests, this one skips freshStart and only registers the media provider.
        Host.registerMediaStore();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // settle(3000) gives the start screen about three seconds of looper steps and sleeps
        // before the capture.
        Host.settle(3000);
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the picture covers the window as
        // drawn. The output path is relative to the working directory.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        printTexts(root);
    }

    /**
     * Prints a TextView only while it is shown, which needs it and every ancestor visible. Other
     * groups are searched child by child.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
