/*
 * Singleton that shows Google Mobile Ads interstitial, banner and native ads, with StartApp as the
 * fallback. maybeShowInterstitial goes on only while interstitialReady is true and on a coin flip,
 * then showAdOrFallback picks the preloaded interstitial or a StartApp ad. Whichever ad is shown
 * calls startCooldown, which clears interstitialReady for 18 seconds. An interstitial is reloaded
 * after it is closed and after a show attempt finds nothing loaded. Native ads are cached in
 * nativeAd: showNativeAd renders the cached one and preloads the next, or, with none cached,
 * loadNativeAdThenShow fetches one and renders it when it arrives, placing a StartApp Mrec if that
 * load fails.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;

import com.garnobex.water3d.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.startapp.android.publish.ads.banner.Mrec;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.Random;

public class AdManager {

    /**
     * Starts true, so the first maybeShowInterstitial can show at once. startCooldown sets it to
     * false and the timer's onFinish sets it back. Only maybeShowInterstitial reads it; direct
     * calls to showAdOrFallback or the show methods ignore it.
     */
    boolean interstitialReady = true;
    /**
     * Kept so that a new cooldown can cancel the one still running instead of leaving two timers
     * alive.
     */
    CountDownTimer cooldownTimer = null;
    /**
     * Created on the first getInstance call and shared by every caller after that.
     */
    public static AdManager instance;


    /**
     * Null until the first loadInterstitial. Every load replaces it, so only the newest request
     * can be shown.
     */
    InterstitialAd interstitial = null;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    // Blocks further interstitials until the timer has run out.
    public void startCooldown() {
        try {
            // Cancelling first restarts the count. For example, cooldowns started at 0 s and 10 s
            // without the cancel would let the first timer set interstitialReady back to true at
            // 18 s, only 8 s into the second cooldown.
            if (cooldownTimer != null) {
                cooldownTimer.cancel();
                cooldownTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        interstitialReady = false;
        // 18000 ms means 18 seconds with no interstitial; the 1000 ms ticks do nothing.
        cooldownTimer = new CountDownTimer(18000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                interstitialReady = true;
            }
        }.start();
    }

    /**
     * Each call replaces interstitial with a new object. When its listener's onAdClosed callback
     * fires, a fresh request is started with the same context. On an exception interstitial may be
     * left holding a partly set-up object.
     */
    public void loadInterstitial(final Context context) {
        try {
            String inter = context.getResources().getString(R.string.g_intestitial);
            interstitial = new InterstitialAd(context);
            interstitial.setAdUnitId(inter);
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitial.loadAd(adRequest);
            // Reloading on close means the next show finds a fresh ad instead of the one already
            // shown.
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    loadInterstitial(context);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * showStartAppAd calls StartAppAd.showAd only when this returns false.
     */
    public boolean isStartAppReady(Activity context) {
        return false;
    }

    public void maybeShowInterstitial(Activity context, boolean loadInter) {
        // nextInt(2) yields 0 or 1, so about half the calls made while ready reach
        // showAdOrFallback. Combined with its 2-in-3 split, that is roughly 1/3 of such calls
        // trying the interstitial and 1/6 going straight to StartApp.
        if (interstitialReady) {
            Random rand = new Random();
            int n = rand.nextInt(2);
            if (n == 1) {
                if (loadInter) {
                    showAdOrFallback(context);
                } else {
                    showAdOrFallback(context);
                }
            }
        }
    }

    // Two times out of three the interstitial is tried first, otherwise StartApp is shown.
    public void showAdOrFallback(Activity context) {
        try {
            Random rand = new Random();
            // nextInt(3) yields 0, 1 or 2. Values 0 and 1 try the interstitial first; 2 goes
            // straight to StartApp.
            int n = rand.nextInt(3);
            if (n <= 1) {
                // When no interstitial is loaded, StartApp is shown in its place, so a chosen slot
                // still shows an ad.
                if (!showInterstitialIfLoaded(context)) {
                    showStartAppAd(context);
                }
            } else {
                showStartAppAd(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when interstitial is non-null, isLoaded() returns true and show() has been
     * called. A false result makes showAdOrFallback fall back to StartApp. Any miss or exception
     * starts a new load, so a later call can succeed.
     */
    public boolean showInterstitialIfLoaded(Activity context) {
        boolean shown = false;
        try {
            // isLoaded is false while a request is still pending and false after a failed one. In
            // both cases the else branch starts another load.
            if (interstitial != null && interstitial.isLoaded()) {
                interstitial.show();
                shown = true;
                // The cooldown starts only after show() is actually called, so a miss does not
                // block the next attempt.
                startCooldown();
            } else {
                loadInterstitial(context);
            }
        } catch (Exception e) {
            loadInterstitial(context);
            e.printStackTrace();
        }
        return shown;
    }

    public void showStartAppAd(Activity context) {
        try {
            if (!isStartAppReady(context)) {
                StartAppAd.showAd(context);
                // Starts the same 18-second cooldown as an interstitial, so the two kinds of ad
                // share one rate limit.
                startCooldown();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadBanner(Context context, FrameLayout adContainerView) {
        String banner = context.getResources().getString(R.string.g_banner);
        // Clearing first keeps repeated calls from stacking several banners in the same container.
        adContainerView.removeAllViews();
        AdView adView = new AdView(context);
        adView.setAdUnitId(banner);
        // SMART_BANNER takes its size from the screen, and the layout params pin it to the bottom
        // centre.
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdListener(new AdListener());
        adContainerView.addView(adView,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    //region native
    UnifiedNativeAd nativeAd;

    /**
     * Preloads a muted native ad. The result is only stored and appears on the next showNativeAd
     * call.
     */
    public void loadNativeAd(Context context) {
        String ad = context.getResources().getString(R.string.g_native);
        AdLoader.Builder builder = new AdLoader.Builder(context, ad);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                nativeAd = unifiedNativeAd;
            }
        });
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);
        AdLoader adLoader = builder.withAdListener(new AdListener()).build();
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adLoader.loadAd(adRequest);
    }

    /**
     * layout must inflate to a UnifiedNativeAdView root that contains every ad_* id looked up
     * below. Otherwise the cast or a setter throws, and the catch at the end leaves el cleared but
     * empty.
     */
    public void showNativeAd(final Context context, final FrameLayout el, final int layout) {
        try {
            if (nativeAd != null) {
                el.removeAllViews();
                UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(context)
                        .inflate(layout, null);

                ImageView adIcon = adView.findViewById(R.id.ad_icon);
                TextView adHeadline = adView.findViewById(R.id.ad_headline);
                TextView adBody = adView.findViewById(R.id.ad_body);
                AppCompatRatingBar ratingBar = adView.findViewById(R.id.ad_stars);
                TextView adPrice = adView.findViewById(R.id.ad_price);
                TextView adAdvertiser = adView.findViewById(R.id.ad_advertiser);
                TextView adStore = adView.findViewById(R.id.ad_store);
                MediaView adMedia = adView.findViewById(R.id.ad_media);
                Button cta = adView.findViewById(R.id.ad_call_to_action);

                adHeadline.setTypeface(UiConfig.getInstance().typeface);
                adBody.setTypeface(UiConfig.getInstance().typeface);
                adPrice.setTypeface(UiConfig.getInstance().typeface);
                adAdvertiser.setTypeface(UiConfig.getInstance().typeface);
                adStore.setTypeface(UiConfig.getInstance().typeface);
                cta.setTypeface(UiConfig.getInstance().typeface);
                if (layout == R.layout.native_browse) {

                    // Sizes are scaled from the 720x1280 base in UiConfig with integer arithmetic.
                    // At 720x1280 the button is 80 px tall and main is 358 px wide (360 − 2) and
                    // 438 px tall (358 + 80). Text sizes come out at 28 px and 21 px.
                    cta.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiConfig.getInstance().baseHeight * 80 / 1280));
                    LinearLayout.LayoutParams mainparam = new LinearLayout.LayoutParams(UiConfig.getInstance().baseWidth / 2 - UiConfig.getInstance().baseHeight * 2 / 1280, (UiConfig.getInstance().baseWidth / 2 - UiConfig.getInstance().baseHeight * 2 / 1280) + UiConfig.getInstance().baseHeight * 80 / 1280);


                    adView.findViewById(R.id.main).setLayoutParams(mainparam);

                    cta.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiConfig.getInstance().baseWidth * 28 / 720);
                    adPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiConfig.getInstance().baseWidth * 21 / 720);

                }
                el.addView(adView);

                // Registering each asset view lets the SDK tie clicks and impressions on those
                // views to the ad.
                adView.setMediaView(adMedia);
                adView.setHeadlineView(adHeadline);
                adView.setBodyView(adBody);
                adView.setIconView(adIcon);
                adView.setPriceView(adPrice);
                adView.setStarRatingView(ratingBar);
                adView.setAdvertiserView(adAdvertiser);
                adView.setStoreView(adStore);
                adView.setCallToActionView(cta);

                adMedia.setMediaContent(nativeAd.getMediaContent());
                adHeadline.setText(nativeAd.getHeadline());
                adBody.setText(nativeAd.getBody());
                cta.setText(nativeAd.getCallToAction());

                // Optional assets are hidden when the ad leaves them null, so an empty row is not
                // drawn.
                if (nativeAd.getIcon() == null) {
                    adIcon.setVisibility(View.GONE);
                } else {
                    // A failure here is caught on its own, so the rest of the ad still renders
                    // without an icon.
                    try {
                        adIcon.setImageDrawable(nativeAd.getIcon().getDrawable());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (nativeAd.getPrice() == null) {
                    adPrice.setVisibility(View.GONE);
                } else {
                    adPrice.setVisibility(View.VISIBLE);
                    adPrice.setText(nativeAd.getPrice());
                }

                if (nativeAd.getStarRating() == null) {
                    ratingBar.setVisibility(View.GONE);
                } else {
                    ratingBar.setRating(nativeAd.getStarRating().floatValue());
                    ratingBar.setVisibility(View.VISIBLE);
                }

                if (nativeAd.getAdvertiser() == null) {
                    adAdvertiser.setVisibility(View.GONE);
                } else {
                    adAdvertiser.setText(nativeAd.getAdvertiser() + "");
                    adAdvertiser.setVisibility(View.VISIBLE);
                }

                if (nativeAd.getStore() == null) {
                    adStore.setVisibility(View.GONE);
                } else {
                    adStore.setText(nativeAd.getStore() + "");
                    adStore.setVisibility(View.VISIBLE);
                }

                // Called after every view is registered and filled in, so the ad binds to the
                // complete layout.
                adView.setNativeAd(nativeAd);

                VideoController vc = nativeAd.getVideoController();
                if (vc.hasVideoContent()) {
                    vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                        @Override
                        public void onVideoEnd() {
                            super.onVideoEnd();
                        }
                    });
                }
                // The ad just shown stays in nativeAd until this load finishes. If the load fails,
                // the next call shows the same ad again.
                loadNativeAd(context);
            } else {
                // With nothing cached, the ad is fetched and then rendered into the same
                // container.
                loadNativeAdThenShow(context, el, layout);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Falls back to a StartApp Mrec when the native ad fails to load.
    public void loadNativeAdThenShow(final Context context, final FrameLayout el, final int layout) {
        String ad = context.getResources().getString(R.string.g_native);
        AdLoader.Builder builder = new AdLoader.Builder(context, ad);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                nativeAd = unifiedNativeAd;
                // nativeAd is now non-null, so showNativeAd takes its render branch and only
                // preloads the next ad with loadNativeAd; it does not come back here.
                showNativeAd(context, el, layout);
            }
        });
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // On a failed native load, a StartApp medium rectangle is placed in the centre of
                // the container instead.
                Mrec startAppAd = new Mrec(context);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                el.addView(startAppAd, params);
            }
        }).build();
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adLoader.loadAd(adRequest);
    }
//endregion native


}
