/*
 * Checks the sampled bitmap loaders on a 400 by 200 PNG in the cache folder. The sample size is
 * the power of two that brings the longer side down to the requested size. A size of 0 is refused,
 * and bytes that are no picture give null.
 */
package helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapUtilsTest {
    @Test
    public void decodesWithThePowerOfTwoThatFitsTheLongerSide() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wide.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)) {
            // 400 / 90 rounds up to 5, and the next power of two is 8.
            assertEquals(50, BitmapUtils.decodeSampled(fd.getFileDescriptor(), 90).getWidth());
        }
        // For 100, the same rule gives 400 / 100 = 4, already a power of two, so the result is 100
        // wide.
        assertEquals(100, BitmapUtils.loadScaledBitmap(RuntimeEnvironment.getApplication().getContentResolver(),
                Uri.fromFile(file), 100).getWidth());
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)) {
            BitmapUtils.decodeSampled(fd.getFileDescriptor(), 0);
            // Reached only if no exception was thrown. An AssertionError is not caught by the
            // IllegalArgumentException handler below, so it fails the test.
            throw new AssertionError("accepted a size of 0");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void aFileThatIsNoPictureGivesNull() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("not a picture".getBytes());
        }
        // The loader returns null here instead of throwing.
        assertNull(BitmapUtils.loadScaledBitmap(RuntimeEnvironment.getApplication().getContentResolver(),
                Uri.fromFile(file), 100));
    }
}
