/*
 * Home screen with six buttons: pick from the gallery, take a photo, view saved results, share the
 * app, rate it, and see more apps. onCreate restores the camera Uri, runs initialize, which starts
 * the ad libraries, records the screen size on UiConfig and starts the frame download or an
 * offline dialog, and then runs bindViews, which sizes every view from that recorded size.
 * Gallery, camera and saved buttons each set pendingAction and run it once the storage permissions
 * are held; onRequestPermissionsResult resumes it after a grant. Camera and pick results both end
 * in GabruActivity with capturedImageUri as data.
 */
package com.garnobex.water3d;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import app.ui.AdManager;
import app.ui.UiConfig;
import tasks.LoadFramesTask;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request codes that onActivityResult uses to tell camera results from pick results.
     */
    private final int cameraRequestCode = 100;
    private final int pickRequestCode = 200;
    LinearLayout firstRow;
    LinearLayout secondRow;
    Uri capturedImageUri;
    UiConfig settings = UiConfig.getInstance();
    LinearLayout galleryButton;
    ImageView galleryIcon;
    TextView galleryText;
    LinearLayout cameraButton;
    ImageView cameraIcon;
    TextView cameraText;
    LinearLayout savedButton;
    ImageView savedIcon;
    TextView savedText;
    LinearLayout shareButton;
    ImageView shareIcon;
    TextView shareText;
    LinearLayout rateButton;
    ImageView rateIcon;
    TextView rateText;
    LinearLayout moreButton;
    ImageView moreIcon;
    TextView moreText;
    FrameLayout nativeAdContainer;
    /**
     * 1 = gallery, 2 = camera, 3 = saved grid; remembered so the action can run after the
     * permission prompt returns.
     */
    int pendingAction = 1;
    /**
     * Both storage permissions must be granted for hasPermissions to return true.
     */
    private String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // setting content view
        setContentView(R.layout.activity_main);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Brings back the camera output Uri when the activity was recreated while the camera app
        // was in front.
        if (savedInstanceState != null)
            capturedImageUri = savedInstanceState.getParcelable("capturedImageUri");

        // initialize must run before bindViews, because it stores the screen size that bindViews
        // uses for every size and margin.
        initialize(savedInstanceState);
        bindViews();

        AdManager.getInstance().showNativeAd(this, nativeAdContainer, R.layout.native_main);
    }

    private void initialize(Bundle savedInstanceState) {
        // The StartApp SDK calls sit in a try block so a failure there does not stop the rest of
        // the setup.
        try
        {
            StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
            StartAppAd.disableAutoInterstitial();
            StartAppAd.showSplash(this, savedInstanceState, new
                    SplashConfig()
                    .setTheme(SplashConfig.Theme.ASHEN_SKY));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);

        // These two values are the base for every proportional size here and in GridActivity,
        // which read them from the same UiConfig instance.
        settings.baseHeight = metric.heightPixels;
        settings.baseWidth = metric.widthPixels;

        ImageView logo = (ImageView) findViewById(R.id.logo);
        // The logo is a square 300/720 of the screen width: 720 px wide gives 300 px, 1080 px wide
        // gives 450 px.
        int dim = settings.baseWidth * 300 / 720;
        logo.setLayoutParams(new FrameLayout.LayoutParams(dim, dim, Gravity.CENTER));

        AdManager.getInstance().loadInterstitial(this);
        AdManager.getInstance().loadNativeAd(this);

        // The splash view is hidden only by the frame task callback. Offline, it stays up under a
        // dialog that can only close the app.
        if (settings.isNetworkAvailable(this))
        {
            // The task's callback is the one place the splash view is hidden.
            new LoadFramesTask(this, new LoadFramesTask.LoadFramesCallback()
                    {
                        @Override
                        public void onFinished() {
                            findViewById(R.id.splash).setVisibility(View.GONE);
                        }
                    }
            ).execute();
        }
        else
        {
            showNoInternetDialog();
        }
    }

    /**
     * Not cancelable, so Back cannot dismiss it; OK finishes the activity.
     */
    private void showNoInternetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setTitle("No Internet Connection");
        builder.setMessage("Please check your internet " +
                "connection and try again");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                finish();
            }
        });

        builder.create().show();
    }

    private void bindViews() {
        firstRow = (LinearLayout) findViewById(R.id.linear1);
        galleryButton = (LinearLayout) findViewById(R.id.gallery_btn);
        galleryIcon = (ImageView) findViewById(R.id.gallery_icon);
        galleryText = (TextView) findViewById(R.id.gallery_text);
        cameraButton = (LinearLayout) findViewById(R.id.camera_btn);
        cameraIcon = (ImageView) findViewById(R.id.camera_icon);
        cameraText = (TextView) findViewById(R.id.camera_text);
        secondRow = (LinearLayout) findViewById(R.id.linear2);
        savedButton = (LinearLayout) findViewById(R.id.saved_btn);
        savedIcon = (ImageView) findViewById(R.id.saved_icon);
        savedText = (TextView) findViewById(R.id.saved_text);
        shareButton = (LinearLayout) findViewById(R.id.share_btn);
        shareIcon = (ImageView) findViewById(R.id.share_icon);
        shareText = (TextView) findViewById(R.id.share_text);
        rateButton = (LinearLayout) findViewById(R.id.rate_btn);
        rateIcon = (ImageView) findViewById(R.id.rate_icon);
        rateText = (TextView) findViewById(R.id.rate_text);
        moreButton = (LinearLayout) findViewById(R.id.more_btn);
        moreIcon = (ImageView) findViewById(R.id.more_icon);
        moreText = (TextView) findViewById(R.id.more_text);
        nativeAdContainer = (FrameLayout) findViewById(R.id.adbar2);

        // Must come after all the findViewById calls above, as it sets layout params on those
        // views.
        applyLayoutParams();

        // Labels are 25/720 of the screen width: 1080 px wide gives 37 px after integer division.
        galleryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.baseWidth * 25 / 720);
        cameraText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.baseWidth * 25 / 720);
        savedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.baseWidth * 25 / 720);
        shareText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.baseWidth * 25 / 720);
        rateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.baseWidth * 25 / 720);
        moreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.baseWidth * 25 / 720);

        galleryText.setTypeface(settings.typeface);
        cameraText.setTypeface(settings.typeface);
        savedText.setTypeface(settings.typeface);
        shareText.setTypeface(settings.typeface);
        rateText.setTypeface(settings.typeface);
        moreText.setTypeface(settings.typeface);

        galleryButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        savedButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
    }

    private void applyLayoutParams() {
        // One params object is shared by all six buttons, so each gets the same equal weight and
        // margins within its row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        // One pixel per 720 px of width: 1440 px wide gives 2 px, and widths under 720 px give 0.
        params.leftMargin = settings.baseWidth * 1 / 720;
        params.rightMargin = settings.baseWidth * 1 / 720;
        params.topMargin = settings.baseWidth * 1 / 720;
        params.bottomMargin = settings.baseWidth * 1 / 720;
        cameraButton.setLayoutParams(params);
        moreButton.setLayoutParams(params);
        galleryButton.setLayoutParams(params);
        shareButton.setLayoutParams(params);
        rateButton.setLayoutParams(params);
        savedButton.setLayoutParams(params);

        // Icons are square at 100/1280 of the screen height: 1920 px tall gives 150 px.
        int iconSize = settings.baseHeight * 100 / 1280;
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        iconParams.bottomMargin = settings.baseHeight * 5 / 1280;

        galleryIcon.setLayoutParams(iconParams);
        cameraIcon.setLayoutParams(iconParams);
        savedIcon.setLayoutParams(iconParams);
        shareIcon.setLayoutParams(iconParams);
        rateIcon.setLayoutParams(iconParams);
        moreIcon.setLayoutParams(iconParams);

        // The native ad area is 500/1280 of the screen height: 1920 px tall gives 750 px.
        int nativeHeight = settings.baseHeight * 500 / 1280;
        LinearLayout.LayoutParams nativeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nativeHeight);
        nativeAdContainer.setLayoutParams(nativeParams);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the stored button references; the first three
        // routes share the permission gate, and share, rate and more need no permission.
        if (v == galleryButton)
        {
            pendingAction = 1;
            if (hasPermissions(permissions))
                runPendingAction();
            else
                requestPermissions(permissions);
        }
        else if (v == cameraButton)
        {
            pendingAction = 2;
            if (hasPermissions(permissions))
                runPendingAction();
            else
                requestPermissions(permissions);
        }
        else if (v == savedButton)
        {
            pendingAction = 3;
            if (hasPermissions(permissions))
                runPendingAction();
            else
                requestPermissions(permissions);
        }
        else if (v == shareButton)
        {
            // The shared text carries a Play Store listing link built from this package name.
            String text = "Hey, Look at this:\nhttp://play.google" +
                    ".com/store/apps/details?id=" + getPackageName();

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, text);
            try
            {
                startActivity(Intent.createChooser(intent, "Share App by..."));
            }
            catch (ActivityNotFoundException ignored) {
                Toast.makeText(getApplicationContext(), "No Application can " +
                        "found", Toast.LENGTH_SHORT).show();
            }
        }
        else if (v == rateButton)
        {
            try
            {
                // The market scheme opens the store app; when no app handles it, the same listing
                // opens through the web address.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" +
                        getPackageName())));
            }
            catch (android.content.ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }

        }
        else if (v == moreButton)
        {
            try
            {
                // Same store-app-first, web-second pattern, here for a publisher search.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + "Sample Studio")));
            }
            catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google" +
                        ".com/store/search?q=pub:" + "Sample Studio")));
            }
        }
    }

    public void requestPermissions(String[] permissions) {
        // Request code 0 is used for every prompt; onRequestPermissionsResult does not check it.
        ActivityCompat.requestPermissions(this, permissions, 0);
    }

    public boolean hasPermissions(String[] permissions) {
        // Returns false as soon as any one permission is missing.
        for (String i : permissions)
        {
            if (ContextCompat.checkSelfPermission(this, i) !=
                    PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result, the write permission, is checked; on a denial pendingAction
        // simply stays set until the next tap.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            runPendingAction();
        else
            return;
    }

    /**
     * Runs the action recorded by the last button tap; values other than 1 to 3 do nothing.
     */
    private void runPendingAction() {
        if (pendingAction == 1)
            openGallery();
        else if (pendingAction == 2)
            captureImage();
        else if (pendingAction == 3)
            startActivity(new Intent(this, GridActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera result carries no data. The image is already at capturedImageUri, set before
        // the camera was launched; without a shot that empty row is removed again.
        if (requestCode == cameraRequestCode)
        {
            if (resultCode == RESULT_OK)
            {
                try
                {
                    openEditor();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else
                getContentResolver().delete(capturedImageUri, null, null);
        }
        else if (resultCode == RESULT_OK && requestCode == pickRequestCode)
        {
            try
            {
                // The chosen image's Uri replaces capturedImageUri, so openEditor passes the
                // picked image rather than a camera row.
                capturedImageUri = data.getData();
                openEditor();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera may outlive this activity; the row it writes to must survive a recreate.
        outState.putParcelable("capturedImageUri", capturedImageUri);
    }

    /**
     * The editor receives the image as the Intent's data Uri, the same way GalleryActivity passes
     * its choice.
     */
    private void openEditor() {
        Intent intent = new Intent(getApplicationContext(), GabruActivity.class);
        intent.setData(capturedImageUri);
        startActivity(intent);
    }

    private void captureImage() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The Uri is stored before launch so onActivityResult and onSaveInstanceState can reach it
        // afterwards.
        capturedImageUri = createImageUri();
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, capturedImageUri);
        startActivityForResult(cameraIntent, cameraRequestCode);
    }

    /**
     * Inserts an empty image row in external storage and returns its Uri for the camera to write
     * into.
     */
    private Uri createImageUri() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "Apps");
        values.put(MediaStore.Images.Media.DESCRIPTION, "Sample Studio");
        return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    private void openGallery() {
        startActivity(new Intent(getApplicationContext(), GalleryActivity.class));
    }

    @Override
    public void onBackPressed() {
        // Back does not leave the home screen directly: only the EXIT button finishes the
        // activity, while RATE opens the store and NO, THANKS just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle("Rate this app");
        builder.setMessage("If you enjoy this app, please take a moment to rate this app. It won't" +
                " take more than a minute. Thank you for your support!");
        builder.setPositiveButton("RATE", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                try
                {
                    Intent internalIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" +
                            getPackageName()));
                    startActivity(internalIntent);
                }
                catch (android.content.ActivityNotFoundException e) {
                    Intent extraIntent = new Intent(Intent.ACTION_VIEW, Uri
                            .parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                    startActivity(extraIntent);
                }
            }
        });
        builder.setNegativeButton("NO, THANKS", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
            }
        });
        builder.setNeutralButton("EXIT", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                finish();
            }
        });
        builder.create().show();
    }

}
