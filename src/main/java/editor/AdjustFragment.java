/*
 * Shows three sliders and a reset button, and turns raw slider positions into adjustment values
 * for the listener given through setListener. onCreateView sets each slider's range and default.
 * onProgressChanged then maps each position by slider id: brightness becomes an offset, and
 * contrast and saturation become multipliers. Touch start and stop are passed on as tracking
 * events, and resetSliders puts every slider back at its neutral position.
 */
package editor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garnobex.water3d.R;

import app.ui.UiConfig;

public class AdjustFragment extends Fragment implements SeekBar.OnSeekBarChangeListener {

    public interface AdjustListener {
        void onBrightnessChanged(int brightness);
        void onSaturationChanged(float saturation);
        void onContrastChanged(float contrast);
        void onTrackingStarted();
        void onTrackingStopped();
        void onResetClicked();
    }

    SeekBar brightnessBar;
    SeekBar contrastBar;
    SeekBar saturationBar;
    Button resetButton;
    AdjustListener listener;

    public AdjustFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.edit, container, false);
        brightnessBar = view.findViewById(R.id.seekbar_brightness);
        contrastBar = view.findViewById(R.id.seekbar_contrast);
        saturationBar = view.findViewById(R.id.seekbar_saturation);
        resetButton = view.findViewById(R.id.reset);
        resetButton.setTypeface(UiConfig.getInstance().typeface);
        ((TextView) view.findViewById(R.id.text_brightness)).setTypeface(UiConfig.getInstance().typeface);
        ((TextView) view.findViewById(R.id.text_contrast)).setTypeface(UiConfig.getInstance().typeface);
        ((TextView) view.findViewById(R.id.text_saturation)).setTypeface(UiConfig.getInstance().typeface);

        // Brightness spans 0..200 and maps to -100..100, contrast 0..20 maps to 1.0..3.0, and
        // saturation 0..30 maps to 0.0..3.0, so these defaults give the neutral values 0, 1.0 and
        // 1.0.
        brightnessBar.setMax(200);
        brightnessBar.setProgress(100);
        contrastBar.setMax(20);
        contrastBar.setProgress(0);
        saturationBar.setMax(30);
        saturationBar.setProgress(10);

        // Listeners are attached only after the defaults are set, so those first setProgress calls
        // send nothing to the listener.
        brightnessBar.setOnSeekBarChangeListener(this);
        contrastBar.setOnSeekBarChangeListener(this);
        saturationBar.setOnSeekBarChangeListener(this);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onResetClicked();
            }
        });
        return view;
    }

    public void setListener(AdjustListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (listener != null) {
            if (seekBar.getId() == R.id.seekbar_brightness) {
                listener.onBrightnessChanged(progress - 100);
            }

            if (seekBar.getId() == R.id.seekbar_contrast) {
                // The offset of 10 makes contrast start at 1.0; for example, progress 5 becomes
                // 15, which gives 1.5.
                progress += 10;
                float floatVal = .10f * progress;
                listener.onContrastChanged(floatVal);
            }

            if (seekBar.getId() == R.id.seekbar_saturation) {
                float floatVal = .10f * progress;
                listener.onSaturationChanged(floatVal);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (listener != null) {
            listener.onTrackingStarted();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (listener != null) {
            listener.onTrackingStopped();
        }
    }

    /**
     * Uses the bars found in onCreateView, so it must only be called once the view exists;
     * setProgress notifies the listener when a value actually changes, so the neutral values are
     * also sent on.
     */
    public void resetSliders() {
        brightnessBar.setProgress(100);
        contrastBar.setProgress(0);
        saturationBar.setProgress(10);
    }
}
