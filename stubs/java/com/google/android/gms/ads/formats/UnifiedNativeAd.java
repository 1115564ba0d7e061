/* Stand-in for the Google Mobile Ads SDK: there is no ad network here, so every load answers "no fill". */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.VideoController;

public abstract class UnifiedNativeAd {
    public abstract String getHeadline();
    public abstract String getBody();
    public abstract Image getIcon();
    public abstract String getCallToAction();
    public abstract String getAdvertiser();
    public abstract Double getStarRating();
    public abstract String getStore();
    public abstract String getPrice();
    public abstract VideoController getVideoController();
    public abstract Object getMediaContent();

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
