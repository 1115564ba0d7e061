/* Stand-in for the Google Mobile Ads SDK: there is no ad network here, so every load answers "no fill". */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.VideoController;

public abstract class UnifiedNativeAd {
    public abstract String a();          // headline
    public abstract String c();          // body
    public abstract Image d();           // icon
    public abstract String e();          // call to action
    public abstract String f();          // advertiser
    public abstract Double g();          // star rating
    public abstract String h();          // store
    public abstract String i();          // price
    public abstract VideoController j();
    public abstract Object k();          // media content

    public abstract static class Image {
        public abstract Drawable a();
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
