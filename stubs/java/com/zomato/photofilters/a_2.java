/* Small working replacement for the photo filter library: a few colour filters done with a ColorMatrix. */
package com.zomato.photofilters;

import android.content.Context;
import android.graphics.ColorMatrix;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    /** The filters that the strip offers, in order. */
    public static List<com.zomato.photofilters.imageprocessors.a_2> a(Context context) {
        List<com.zomato.photofilters.imageprocessors.a_2> filters = new ArrayList<>();
        ColorMatrix grey = new ColorMatrix();
        grey.setSaturation(0);
        filters.add(new com.zomato.photofilters.imageprocessors.a_2("Mono", grey));
        ColorMatrix sepia = new ColorMatrix(grey);
        ColorMatrix tint = new ColorMatrix();
        tint.setScale(1f, 0.85f, 0.6f, 1f);
        sepia.postConcat(tint);
        filters.add(new com.zomato.photofilters.imageprocessors.a_2("Sepia", sepia));
        filters.add(new com.zomato.photofilters.imageprocessors.a_2("Invert", new ColorMatrix(new float[]{
                -1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0})));
        ColorMatrix warm = new ColorMatrix();
        warm.setScale(1.2f, 1f, 0.75f, 1f);
        filters.add(new com.zomato.photofilters.imageprocessors.a_2("Warm", warm));
        ColorMatrix cool = new ColorMatrix();
        cool.setScale(0.75f, 0.95f, 1.25f, 1f);
        filters.add(new com.zomato.photofilters.imageprocessors.a_2("Cool", cool));
        return filters;
    }
}
