/*
 * Checks how the adjust fragment's three sliders turn progress into brightness, contrast and
 * saturation for its listener, and that reset returns them to neutral.
 */
package editor;

import static org.junit.Assert.assertEquals;

import android.widget.SeekBar;

import androidx.fragment.app.FragmentActivity;

import com.garnobex.water3d.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdjustFragmentTest {
    @Test
    public void slidersMapToBrightnessContrastAndSaturationAndResetToNeutral() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AdjustFragment fragment = new AdjustFragment();
        // commitNow attaches the fragment at once, so its sliders exist in the activity before
        // they are looked up by id.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final List<Object> heard = new ArrayList<>();
        fragment.setListener(new AdjustFragment.AdjustListener() {
            public void onBrightnessChanged(int brightness) { heard.add(brightness); }
            // Float values are multiplied by 10 and rounded so the list compares whole numbers;
            // contrast 1.5 becomes 15.
            public void onSaturationChanged(float saturation) { heard.add(Math.round(saturation * 10)); }
            public void onContrastChanged(float contrast) { heard.add(Math.round(contrast * 10)); }
            public void onTrackingStarted() { }
            public void onTrackingStopped() { }
            public void onResetClicked() { heard.add("reset"); }
        });
        ((SeekBar) activity.findViewById(R.id.seekbar_brightness)).setProgress(0);
        ((SeekBar) activity.findViewById(R.id.seekbar_contrast)).setProgress(5);
        ((SeekBar) activity.findViewById(R.id.seekbar_saturation)).setProgress(30);
        activity.findViewById(R.id.reset).performClick();
        fragment.resetSliders();
        // Brightness progress 0 gives -100, contrast progress 5 gives 1.5 and saturation progress
        // 30 gives 3.0. The reset tap and resetSliders then add reset and the neutral values 0,
        // 1.0 and 1.0.
        assertEquals(Arrays.asList(-100, 15, 30, "reset", 0, 10, 10), heard);
    }
}
