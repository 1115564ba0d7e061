/* Stand-in for the Google Mobile Ads SDK: there is no ad network here, so every load answers "no fill". */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
