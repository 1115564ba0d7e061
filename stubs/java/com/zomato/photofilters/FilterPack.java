/* Small working replacement for the photo filter library: a few colour filters done with a ColorMatrix. */
package com.zomato.photofilters;

import android.content.Context;
import android.graphics.ColorMatrix;

import com.zomato.photofilters.imageprocessors.Filter;

import java.util.ArrayList;
import java.util.List;

public class FilterPack {
    /** The filters that the strip offers, in order: mono, sepia, invert, warm and cool. */
    public static List<Filter> getFilterPack(Context context) {
        List<Filter> filters = new ArrayList<>();
        ColorMatrix grey = new ColorMatrix();
        grey.setSaturation(0);
        filters.add(new Filter(grey));
        ColorMatrix sepia = new ColorMatrix(grey);
        ColorMatrix tint = new ColorMatrix();
        tint.setScale(1f, 0.85f, 0.6f, 1f);
        sepia.postConcat(tint);
        filters.add(new Filter(sepia));
        filters.add(new Filter(new ColorMatrix(new float[]{
                -1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0})));
        ColorMatrix warm = new ColorMatrix();
        warm.setScale(1.2f, 1f, 0.75f, 1f);
        filters.add(new Filter(warm));
        ColorMatrix cool = new ColorMatrix();
        cool.setScale(0.75f, 0.95f, 1.25f, 1f);
        filters.add(new Filter(cool));
        return filters;
    }
}
