/*
 * Shows one finished picture, whose file path arrives as the PATH extra, in a square frame scaled
 * from the shared base width and loaded with Glide. The toolbar menu shares that same file, offers
 * it to the com.whatsapp package as set-as data, or opens the app's store listing, and the up
 * button goes through onBackPressed. FILES is the file-provider authority that this screen and
 * PagerActivity both use to turn local paths into content URIs. Ads are requested on entry, in a
 * native slot, and again on exit.
 */
package com.garnobex.water3d;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;

import java.io.File;

import app.ui.AdManager;
import app.ui.UiConfig;

public class ResultActivity extends AppCompatActivity {
	/** The authority of the manifest's file provider, which hands saved pictures to other apps. */
	static final String FILES = "com.garnobex.water3d.fileprovider";
	
	ImageView imageView;
	/**
	 * File path from the PATH extra; it is displayed and used by both the share and set-as
	 * actions.
	 */
	String imagePath;
	FrameLayout adBar;
	Toolbar toolbar;
    ProgressBar progressBar;
    UiConfig config = UiConfig.getInstance();

	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.result);	        
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        AdManager.getInstance().maybeShowInterstitial(this, false);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	    getSupportActionBar().setTitle("Looking Good");
        
		// The launching intent must carry extras with PATH; every later step reads the file at
		// this path.
		imagePath=getIntent().getExtras().getString("PATH");

        FrameLayout imageFrame =(FrameLayout)findViewById(R.id.image_frame);
        imageView = (ImageView)findViewById(R.id.image);

        adBar = (FrameLayout)findViewById(R.id.adbar);
        
        progressBar=(ProgressBar)findViewById(R.id.progressBar1);

	    // Frame size and margins scaled from a 720-wide reference layout
	    LinearLayout.LayoutParams pars;
		int w=config.baseWidth*710/720;
		pars=new LinearLayout.LayoutParams(w, w);
		// E.g. baseWidth 1080 gives w = 1080*710/720 = 1065 and margin = 1080*5/720 = 7 after
		// truncation, so the frame plus both side margins, 1079, stays within the base width.
		int margin=config.baseWidth*5/720;
		pars.rightMargin=margin;
		pars.leftMargin=margin;
		pars.bottomMargin=margin;
		pars.topMargin=margin;
		imageFrame.setLayoutParams(pars);

        // Hidden before loading starts, so no spinner shows while Glide decodes the file into the
        // view.
        progressBar.setVisibility(View.GONE);
        // asBitmap makes Glide decode the file as a still bitmap, so an animated image shows a
        // single frame.
        Glide.with(ResultActivity.this).load(new File(imagePath)).asBitmap().into(imageView);

        config.applyToolbarTypeface(toolbar);

        AdManager.getInstance().showNativeAd(this, adBar, R.layout.native_pager);
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

		MenuInflater blowup=getMenuInflater();
        blowup.inflate(R.menu.result, menu);
        // All three items take the shared typeface, so the result menu must define each id.
        config.applyMenuTypeface(menu.findItem(R.id.menu_1));
        config.applyMenuTypeface(menu.findItem(R.id.menu_2));
        config.applyMenuTypeface(menu.findItem(R.id.menu_3));

        return true;
    }
 
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

		case R.id.menu_1:
		    Intent share = new Intent(); 
		    share.setAction(Intent.ACTION_SEND); 
		    share.setType("image/*"); 
		    share.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id="+getPackageName());    
		    // The shared stream and the set-as data both point at imagePath, the same file that is
		    // displayed, through the app's file provider.
		    share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, FILES, new File(imagePath))); 
		    // Without this flag the receiving app could not open the content URI.
		    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		    startActivity(Intent.createChooser(share, "Share Image by...")); 
			break;

		case R.id.menu_2:
			if (isWhatsAppInstalled()) {
				try {
					String path = imagePath;
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					// Only the last dot counts, e.g. "/data/a.b/out.jpg" gives "jpg" and thus
					// image/jpeg.
					String extension = path.substring(path.lastIndexOf(".") + 1);
					String mimeType = MimeTypeMap.getSingleton()
							.getMimeTypeFromExtension(extension);
					// getUriForFile throws IllegalArgumentException when the path lies outside the
					// provider's configured folders; the catch below turns that into the
					// can't-be-set toast.
					intent.setDataAndType(FileProvider.getUriForFile(this, FILES, new File(path)), mimeType);
					intent.putExtra("mimeType", mimeType);
					intent.setPackage("com.whatsapp");
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					startActivity(Intent.createChooser(intent, "Set As"));
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(),
							"Image can't be set", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getApplicationContext(),
						"Whatsapp is not installed", Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.menu_3:

			try {
				// The market scheme opens the store app; when no activity handles it, the web
				// listing opens instead.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id="+getPackageName())));
			} catch (ActivityNotFoundException anfe) {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id="+getPackageName())));
			}
			break;

        case android.R.id.home:
            // Up is routed through onBackPressed so the exit interstitial shows here too.
            onBackPressed();
            break;
       
        default:
            break;
        }


        return super.onOptionsItemSelected(item);
    }
 
	
	/**
	 * Asks PackageManager for the com.whatsapp package; NameNotFoundException means it is not
	 * installed, giving false.
	 */
	private boolean isWhatsAppInstalled() {
		PackageManager pm = getPackageManager();
		try {
			pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        // Requested after the activity has been asked to finish, with true where onCreate passes
        // false.
        AdManager.getInstance().maybeShowInterstitial(this, true);
    }
}
