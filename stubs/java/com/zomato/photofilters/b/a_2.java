/* Small working replacement for the photo filter library: a few colour filters done with a ColorMatrix. */
package com.zomato.photofilters.b;

/** One entry of the filters strip: its thumbnail address and its filter (none for the first). */
public class a_2 {
    public String a;
    public com.zomato.photofilters.imageprocessors.a_2 c;
}
