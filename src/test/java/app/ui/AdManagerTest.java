/*
 * Robolectric tests of AdManager's interstitial gate and of how it places banner and native ads,
 * each test starting from a fresh singleton.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.garnobex.water3d.R;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Mrec;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    Activity activity;
    AdManager ads;

    @Before
    public void setUp() {
        // Clearing the static instance stops readiness and cooldown state from carrying over from
        // an earlier test.
        AdManager.instance = null;
        ads = AdManager.getInstance();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void unloadedInterstitialFallsBackToStartAppThenWaits18Seconds() {
        ads.loadInterstitial(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing is loaded yet, so this returns false while the gate still reports ready;
        // showAdOrFallback then uses the fallback ad and closes the gate.
        assertFalse(ads.showInterstitialIfLoaded(activity));
        assertTrue(ads.interstitialReady);
        ads.showAdOrFallback(activity);
        assertFalse(ads.interstitialReady);
        // While closed, the gate shows nothing and keeps the cooldown running.
        for (int i = 0; i < 20; i++) {
            ads.maybeShowInterstitial(activity, true);
        }
        // 17 seconds and then 2 more bracket the 18-second cooldown: the gate is still closed at
        // 17 and open again by 19.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(17));
        assertFalse(ads.interstitialReady);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(ads.interstitialReady);
        // Open again, about half the calls act, so twenty calls close it.
        for (int i = 0; i < 20; i++) {
            ads.maybeShowInterstitial(activity, false);
        }
        assertFalse(ads.interstitialReady);
    }

    @Test
    public void nativeAdWithNoFillShowsTheMrecAndTheBannerStaysSingle() {
        FrameLayout container = new FrameLayout(activity);
        // With no fill, the container ends up holding exactly one view, the Mrec.
        ads.showNativeAd(activity, container, R.layout.native_main);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof Mrec);

        FrameLayout bar = new FrameLayout(activity);
        ads.loadBanner(activity, bar);
        // A second loadBanner call into the same bar must not add a second view.
        ads.loadBanner(activity, bar);
        assertEquals(1, bar.getChildCount());
        assertTrue(bar.getChildAt(0) instanceof AdView);
    }
}
