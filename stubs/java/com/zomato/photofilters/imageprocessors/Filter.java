/* Small working replacement for the photo filter library: a few colour filters done with a ColorMatrix. */
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/** One filter: a colour matrix over every pixel. */
public class Filter {
    private final ColorMatrix matrix;

    public Filter(ColorMatrix matrix) {
        this.matrix = matrix;
    }

    /** Returns a filtered copy of the picture; the picture itself is left as it is. */
    public Bitmap processFilter(Bitmap source) {
        Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(out).drawBitmap(source, 0, 0, paint);
        return out;
    }
}
