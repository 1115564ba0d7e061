/*
 * Robolectric tests that drive GabruActivity end to end: they open it on a generated picture file,
 * tap cells in the frame and filter strips, move a slider and save. Each test reads colours back
 * by rendering imageArea the way save() does, so assertions see the composite of picture, colour
 * filter and frame. The zoom test feeds raw touch events and checks both the visible content
 * window and whether the zoom view has stopped its parent from intercepting.
 */
package com.garnobex.water3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GabruActivityTest {
    File pictures;

    @Before
    public void setUp() {
        Host.freshStart();
        pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    static GabruActivity openEditor(File photo) throws Exception {
        // The activity is taken through creation to resumed, with the file's Uri as intent data,
        // as the gallery passes it.
        GabruActivity editor = Robolectric.buildActivity(GabruActivity.class,
                new Intent().setData(Uri.fromFile(photo))).setup().get();
        Host.settle(1500);
        return editor;
    }

    static int pixel(GabruActivity editor, int x, int y) {
        // Renders imageArea into a fresh bitmap, as save() does, so the pixel includes the zoom,
        // the colour filter and the frame overlay.
        Bitmap shown = Bitmap.createBitmap(editor.imageArea.getWidth(), editor.imageArea.getHeight(), Bitmap.Config.ARGB_8888);
        editor.imageArea.draw(new Canvas(shown));
        return shown.getPixel(x, y);
    }

    static View tapStrip(Fragment panel, int position) throws InterruptedException {
        RecyclerView strip = panel.getView().findViewById(R.id.recyclerView);
        // Clicks the cell's main_frame, then returns the cell view so the caller can check its
        // progress bar and selection marker.
        strip.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.main_frame).performClick();
        Host.settle(1500);
        return strip.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void frameFilterAdjustmentsThenSaveOpensTheResult() throws Exception {
        MainActivityTest.launch();
        GabruActivity editor = openEditor(Host.picture(new File(pictures, "Beach/a.jpg"), 0xffcc3333, 300, 200));
        // imageArea is forced to baseWidth on each side, so its height equals side.
        int side = editor.settings.baseWidth;
        assertEquals(side, editor.imageArea.getHeight());
        // A 300×200 picture fills the square's width but not its height, so the centre shows the
        // picture's colour while the corner at (2,2) stays black until a frame covers it.
        int middle = pixel(editor, side / 2, side / 2);
        assertTrue(Color.red(middle) > 180 && Color.green(middle) < 80);
        assertEquals(Color.BLACK, pixel(editor, 2, 2));

        // After frame 2 loads, its cell hides the progress bar and shows the selection marker; the
        // frame then covers the corner but leaves the centre pixel exactly as before.
        View frameCell = tapStrip(editor.framesFragment, 2);
        assertEquals(View.GONE, frameCell.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.VISIBLE, frameCell.findViewById(R.id.select_image).getVisibility());
        int band = pixel(editor, 2, 2);
        assertNotEquals(Color.BLACK, band);
        assertEquals(middle, pixel(editor, side / 2, side / 2));

        ((TabLayout) editor.findViewById(R.id.tabs)).getTabAt(1).select();
        Host.settle(100);
        // Strip position 2 is the second filter of the pack, since position 0 is the entry without
        // a filter.
        View filterCell = tapStrip(editor.filtersFragment, 2);
        assertEquals(View.GONE, filterCell.findViewById(R.id.progressBar).getVisibility());
        int filtered = pixel(editor, side / 2, side / 2);
        assertNotEquals(middle, filtered);

        ((TabLayout) editor.findViewById(R.id.tabs)).getTabAt(2).select();
        Host.settle(100);
        ((SeekBar) editor.findViewById(R.id.seekbar_brightness)).setProgress(160);
        // The slider's progress is turned into a brightness by AdjustFragment; the test needs only
        // the green channel to rise by more than 40.
        assertTrue(Color.green(pixel(editor, side / 2, side / 2)) > Color.green(filtered) + 40);
        editor.findViewById(R.id.reset).performClick();
        // Reset must restore the filtered pixel exactly, so the sliders return to values that give
        // the identity matrix.
        assertEquals(filtered, pixel(editor, side / 2, side / 2));

        shadowOf(editor).clickMenuItem(R.id.save);
        File[] saved = new File(pictures, "3D Water Effect").listFiles();
        // Exactly one file appears in the app's Pictures folder, and it keeps the square's width.
        assertEquals(1, saved.length);
        Bitmap written = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(side, written.getWidth());
        // JPEG compression allows a small difference from the rendered frame colour, so a
        // tolerance of 20 is used.
        assertTrue(Math.abs(Color.red(band) - Color.red(written.getPixel(2, 2))) < 20);
        Intent result = shadowOf(editor).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(saved[0].getAbsolutePath(), result.getStringExtra("PATH"));
        assertEquals(Uri.fromFile(saved[0]), shadowOf(editor.getApplication()).getBroadcastIntents().get(0).getData());
    }

    /** Whether a child has asked the parent not to intercept the gesture (ViewGroup's FLAG_DISALLOW_INTERCEPT). */
    static boolean parentStopped(View parent) {
        return ((int) ReflectionHelpers.getField(parent, "mGroupFlags") & 0x80000) != 0;
    }

    static MotionEvent touch(long down, long at, int action, float x, float y) {
        return MotionEvent.obtain(down, at, action, x, y, 0);
    }

    @Test
    public void doubleTapZoomsAndDraggingPansWithinThePicture() throws Exception {
        GabruActivity editor = openEditor(Host.picture(new File(pictures, "Beach/a.jpg"), 0xff3366cc, 200, 200));
        View zoom = editor.zoomView;
        float c = editor.settings.baseWidth / 2f;
        long t = SystemClock.uptimeMillis();
        zoom.dispatchTouchEvent(touch(t, t, MotionEvent.ACTION_DOWN, c, c));
        zoom.dispatchTouchEvent(touch(t, t + 50, MotionEvent.ACTION_UP, c, c));
        zoom.dispatchTouchEvent(touch(t + 150, t + 150, MotionEvent.ACTION_DOWN, c, c));
        zoom.dispatchTouchEvent(touch(t + 150, t + 200, MotionEvent.ACTION_UP, c, c));
        // Two taps 150 ms apart at the centre double the scale.
        assertEquals(2f, editor.zoomView.getScale(), 0.001f);
        RectF view = new RectF(0, 0, 2 * c, 2 * c);
        // At scale 2, a view 2c wide shows c content pixels centred on c, so the visible window
        // starts at c − c/2 = c/2.
        assertEquals(c / 2, editor.zoomView.mapToContent(view).left, 0.5f);

        // Touches come in through the picture's parent, which may take them over until a pan
        // hits a horizontal edge.
        View parent = editor.imageArea;
        t += 1000;
        // An 80-pixel drag to the right moves the visible window left in content coordinates; no
        // edge is reached, so the parent is still allowed to intercept.
        parent.dispatchTouchEvent(touch(t, t, MotionEvent.ACTION_DOWN, c, c));
        parent.dispatchTouchEvent(touch(t, t + 20, MotionEvent.ACTION_MOVE, c + 40, c));
        parent.dispatchTouchEvent(touch(t, t + 40, MotionEvent.ACTION_MOVE, c + 80, c));
        assertFalse(parentStopped(parent));
        parent.dispatchTouchEvent(touch(t, t + 60, MotionEvent.ACTION_UP, c + 80, c));
        assertTrue(editor.zoomView.mapToContent(view).left < c / 2 - 10);
        // Dragging far past the edge stops at it: no gap shows beside the picture.
        t += 1000;
        // A drag of 2c from the left edge would push past the picture's left edge, so the zoom
        // view clamps at 0 and stops the parent from intercepting.
        parent.dispatchTouchEvent(touch(t, t, MotionEvent.ACTION_DOWN, 0, c));
        parent.dispatchTouchEvent(touch(t, t + 20, MotionEvent.ACTION_MOVE, 2 * c, c));
        assertTrue(parentStopped(parent));
        parent.dispatchTouchEvent(touch(t, t + 40, MotionEvent.ACTION_UP, 2 * c, c));
        assertEquals(0f, editor.zoomView.mapToContent(view).left, 0.5f);
    }

    @Test
    public void aPictureThatCannotBeReadClosesTheEditor() throws Exception {
        // The file doesn't exist, so no picture loads and the editor shows a toast and finishes in
        // onCreate.
        GabruActivity editor = openEditor(new File(pictures, "missing.jpg"));
        assertTrue(editor.isFinishing());
        assertEquals("Image can't be loaded", ShadowToast.getTextOfLatestToast());
    }
}
