/*
 * Builds a photo editor screen around the picture named by the intent's data, scaled so its longer
 * side equals settings.baseWidth and shown in a square zoomable view with a frame image stretched
 * over it. Three panels share one container, and tabs swap which one is shown; each panel reports
 * a pick through the callback methods here. A filter pick replaces the shown bitmap with a
 * filtered copy of original, while the sliders only set a colour filter on photoView, so the two
 * combine without either undoing the other. Save renders the whole square, zoom and frame
 * included, to a JPEG and opens ResultActivity on it.
 */
package com.garnobex.water3d;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import ads.Frame;
import app.ui.AdManager;
import app.ui.UiConfig;
import editor.AdjustFragment;
import editor.FrameListFragment;
import editor.GridFragment;
import helper.BitmapUtils;
import helper.ZoomScrollView;

/**
 * The editor: the picture from the intent's data in a zoomable square, with a frame laid over it,
 * a photo filter and brightness, contrast and saturation; Save writes what the square shows.
 */
public class GabruActivity extends AppCompatActivity implements FrameListFragment.FrameCallback,
        GridFragment.GridCallback, AdjustFragment.AdjustListener {

    UiConfig settings = UiConfig.getInstance();
    FrameLayout imageArea;
    ZoomScrollView zoomView;
    ImageView photoView;
    ImageView frameView;
    FrameListFragment framesFragment = new FrameListFragment();
    GridFragment filtersFragment = new GridFragment();
    AdjustFragment adjustFragment = new AdjustFragment();
    /**
     * The order must match the tabs added below, because the tab listener indexes this array by
     * tab position: 0 Frames, 1 Filters, 2 Adjust.
     */
    Fragment[] panels = {framesFragment, filtersFragment, adjustFragment};
    /**
     * The scaled, unfiltered picture; every filter is computed from it, so filters never stack on
     * one another.
     */
    Bitmap original;
    /**
     * Neutral starting values (no shift, unit contrast and saturation), so moving one slider
     * leaves the other two without effect in the matrix.
     */
    int brightness = 0;
    float contrast = 1f, saturation = 1f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.gabru);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AdManager.getInstance().maybeShowInterstitial(this, false);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Edit Photo");

        Bitmap picture = BitmapUtils.loadScaledBitmap(getContentResolver(), getIntent().getData(), settings.baseWidth);
        // Without this return, picture.getWidth() below would throw on the null picture.
        if (picture == null) {
            Toast.makeText(getApplicationContext(), "Image can't be loaded", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Scaled so that its longer side fills the square area.
        float scale = settings.baseWidth / (float) Math.max(picture.getWidth(), picture.getHeight());
        // For a 300×200 picture and a baseWidth of 600, scale is 2 and original becomes 600×400,
        // leaving bands above and below it in the square.
        original = Bitmap.createScaledBitmap(picture, Math.round(picture.getWidth() * scale),
                Math.round(picture.getHeight() * scale), true);

        imageArea = (FrameLayout) findViewById(R.id.image_area);
        // The area is forced square, baseWidth on each side, which is also the size save()
        // renders.
        imageArea.setLayoutParams(new LinearLayout.LayoutParams(settings.baseWidth, settings.baseWidth));
        zoomView = new ZoomScrollView(this);
        zoomView.setMaxScale(4f);
        photoView = new ImageView(this);
        zoomView.addView(photoView);
        frameView = new ImageView(this);
        frameView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Added before frameView, so the frame is drawn over the picture both on screen and in
        // save().
        imageArea.addView(zoomView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        imageArea.addView(frameView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        showPicture(original);

        framesFragment.setCallback(this);
        filtersFragment.setCallback(this);
        adjustFragment.setListener(this);
        // Each panel is added once and afterwards only shown or hidden, so each keeps its view and
        // state, such as the highlighted cell, across tab switches.
        getSupportFragmentManager().beginTransaction().add(R.id.panel, framesFragment)
                .add(R.id.panel, filtersFragment).add(R.id.panel, adjustFragment)
                .hide(filtersFragment).hide(adjustFragment).commit();

        TabLayout tabs = (TabLayout) findViewById(R.id.tabs);
        tabs.addTab(tabs.newTab().setText("Frames"));
        tabs.addTab(tabs.newTab().setText("Filters"));
        tabs.addTab(tabs.newTab().setText("Adjust"));
        // The first tab is selected automatically when added, before this listener exists, so no
        // callback fires for it; the transaction above already shows the frames panel to match.
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A tab switch hides the old tab's panel in onTabUnselected and shows the new one
                // here.
                getSupportFragmentManager().beginTransaction().show(panels[tab.getPosition()]).commit();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                getSupportFragmentManager().beginTransaction().hide(panels[tab.getPosition()]).commit();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        settings.applyToolbarTypeface(toolbar);
        settings.applyTabTypeface(tabs);
        AdManager.getInstance().loadBanner(this, (FrameLayout) findViewById(R.id.adbar));
    }

    private void showPicture(Bitmap bitmap) {
        // Without a density the picture keeps its pixel size, which ZoomScrollView measures.
        bitmap.setDensity(Bitmap.DENSITY_NONE);
        photoView.setImageBitmap(bitmap);
    }

    @Override
    public void onFrameSelected(int index) {
        framesFragment.highlight(index);
        // The index comes from the frames strip, which lists Frame.frames. Glide fills frameView
        // asynchronously, and FIT_XY stretches the frame over the whole square.
        Glide.with(this).load(Frame.frames.get(index).getFrameUrl()).dontAnimate().into(frameView);
    }

    @Override
    public void onItemSelected(int index) {
        // An index above 0 uses the filter LoadFramesTask placed at that position in
        // Frame.filterItems. The sliders' colour filter stays on photoView, so adjustments survive
        // a filter change.
        filtersFragment.highlight(index);
        // Entry 0 is the picture without a filter.
        showPicture(index == 0 ? original : Frame.filterItems.get(index).filter.processFilter(original));
    }

    @Override
    public void onBrightnessChanged(int brightness) {
        // Each slider callback stores its value and rebuilds the whole matrix from all three, so
        // the order in which the sliders move doesn't matter.
        this.brightness = brightness;
        applyAdjustments();
    }

    @Override
    public void onSaturationChanged(float saturation) {
        this.saturation = saturation;
        applyAdjustments();
    }

    @Override
    public void onContrastChanged(float contrast) {
        this.contrast = contrast;
        applyAdjustments();
    }

    @Override
    public void onTrackingStarted() {
    }

    @Override
    public void onTrackingStopped() {
    }

    @Override
    public void onResetClicked() {
        // Only the sliders are reset here; the three fields change only when AdjustFragment
        // reports new values through the callbacks above.
        adjustFragment.resetSliders();
    }

    private void applyAdjustments() {
        // Contrast scales each channel about the middle grey, brightness shifts it.
        float shift = brightness + 128 * (1 - contrast);
        // For contrast 1.5 and brightness 0, shift is 128 × (1 − 1.5) = −64, so a channel of 128
        // stays 128, 200 becomes 236 and 50 becomes 11; alpha passes through unchanged.
        ColorMatrix matrix = new ColorMatrix(new float[]{
                contrast, 0, 0, 0, shift,
                0, contrast, 0, 0, shift,
                0, 0, contrast, 0, shift,
                0, 0, 0, 1, 0});
        ColorMatrix saturationMatrix = new ColorMatrix();
        saturationMatrix.setSaturation(saturation);
        // postConcat applies saturation after contrast and brightness, to the already shifted
        // colours; saturation 1 is the identity and 0 gives greys.
        matrix.postConcat(saturationMatrix);
        // The filter sits on photoView only, so the frame overlay is drawn unadjusted; each call
        // replaces the previous filter.
        photoView.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.gabru, menu);
        settings.applyMenuTypeface(menu.findItem(R.id.save));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save) {
            save();
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void save() {
        // The bitmap takes the square's laid-out size, and draw() renders the current zoom, pan,
        // colour filter and frame exactly as shown.
        Bitmap result = Bitmap.createBitmap(imageArea.getWidth(), imageArea.getHeight(), Bitmap.Config.ARGB_8888);
        imageArea.draw(new Canvas(result));
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                settings.appTitle);
        folder.mkdirs();
        // The millisecond timestamp gives each save its own file name.
        File file = new File(folder, "effect_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            result.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Image can't be saved", Toast.LENGTH_SHORT).show();
            // On failure, the return skips the media scan and ResultActivity, so the user stays in
            // the editor.
            return;
        }
        // The scan broadcast makes the new file known to the media store, so galleries list it.
        Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scan.setData(Uri.fromFile(file));
        sendBroadcast(scan);
        Intent intent = new Intent(this, ResultActivity.class);
        intent.putExtra("PATH", file.getAbsolutePath());
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AdManager.getInstance().maybeShowInterstitial(this, true);
    }
}
