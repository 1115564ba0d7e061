/*
 * Decodes an image from a content URI at a reduced size. loadScaledBitmap opens the URI, runs
 * decodeSampled on its descriptor, and then closes it. decodeSampled first reads only the image
 * bounds, derives a power-of-two sample size from the longer side and the requested limit, and
 * then decodes the pixels.
 */
package helper;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileDescriptor;
import java.io.IOException;

public class BitmapUtils {
    /**
     * Returns null on any failure, including a non-positive size, an unreadable image, or an error
     * while closing the descriptor, and in that last case an already decoded image is discarded
     * too.
     */
    public static  Bitmap loadScaledBitmap(ContentResolver cr, Uri uri, int size) {
        try {
            ParcelFileDescriptor parcelFileDescriptor =  cr.openFileDescriptor(uri, "r");
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            Bitmap image;
            try {
                image = decodeSampled(fileDescriptor, size);
            } finally {
                // Closed whether or not decoding throws.
                try {
                    parcelFileDescriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
            return image;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Bitmap decodeSampled(FileDescriptor imageFile, int maxSize) {

        if (maxSize <= 0){
            throw new IllegalArgumentException("maxSize should be > 0");
        }

        byte[] byteArray = new byte[16 * 1024];

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(imageFile, null, options);

        // A bounds-only decode that fails leaves width and height at -1.
        if (options.mCancel || options.outWidth == -1 || options.outHeight == -1) {
            System.out.println("Image can't be decoded (" + imageFile +  "). Options are:" +
                    "cancel " + options.mCancel +
                    " width " + options.outWidth);
            return null;
        }

        // Example: a 4000x3000 image with maxSize 1024 gives scale 3.906, ceiling 4, sample size 4
        // and a bitmap of about 1000x750, so the longer side ends no larger than about maxSize.
        int originalSize = Math.max(options.outWidth, options.outHeight);
        float scale = originalSize / (float)maxSize;
        int scaleInt = (int) Math.ceil(scale);

        options.inTempStorage = byteArray;
        options.inJustDecodeBounds = false;
        options.inSampleSize = powerOfTwoAtLeast(scaleInt);
        options.inDither = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        System.gc();
        return BitmapFactory.decodeFileDescriptor(imageFile, null, options);

    }

    /**
     * Returns the smallest power of two not below x: any x of 1 or less gives 1, and 5 gives 8.
     */
    public static  int powerOfTwoAtLeast(int x) {
        int result  = 1;
        while (result < x){
            result *= 2;
        }
        return result;
    }

}
