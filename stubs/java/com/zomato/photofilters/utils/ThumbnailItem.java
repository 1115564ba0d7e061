/* Small working replacement for the photo filter library: a few colour filters done with a ColorMatrix. */
package com.zomato.photofilters.utils;

import com.zomato.photofilters.imageprocessors.Filter;

/** One entry of the filters strip: its thumbnail address, in filterName, and its filter (none for the first). */
public class ThumbnailItem {
    public String filterName;
    public Filter filter;
}
