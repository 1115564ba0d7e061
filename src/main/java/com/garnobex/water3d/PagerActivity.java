/*
 * Shows a full-screen, swipeable gallery of the image paths in the shared UiConfig names list,
 * opening at the position passed as the INDEX extra. The pager's selection listener keeps
 * currentIndex in step with the visible page, and the arrow buttons move one page either way, so
 * the toolbar menu's share and set-as actions act on the image currently shown. Arrow sizes and
 * the image frame are scaled from the shared base height and width. Ads are requested on entry, in
 * a native slot, and again when the user leaves by back or up.
 */
package com.garnobex.water3d;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import java.io.File;

import adapter.ImagePagerAdapter;
import app.ui.AdManager;
import app.ui.UiConfig;

public class PagerActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Position in config.names of the page on screen; the share and set-as menu actions read it to
     * pick the file.
     */
    int currentIndex=0;
    ViewPager pager;
    ImageView previousButton, nextButton;
	  /**
	   * Process-wide UI settings that supply the base screen sizes, the image path list and the
	   * typefaces used below.
	   */
	  UiConfig config = UiConfig.getInstance();
    FrameLayout adBar;
    ImagePagerAdapter adapter;

	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        setContentView(R.layout.pager_screen);
	        
	        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // Interstitial on entry
            AdManager.getInstance().maybeShowInterstitial(this, false);
	        
	        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
	        setSupportActionBar(toolbar);
	        
	        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	        
	        getSupportActionBar().setTitle("My Effect");

	        pager = (ViewPager) findViewById(R.id.pager);
	        previousButton=(ImageView)findViewById(R.id.previous);
	        nextButton=(ImageView)findViewById(R.id.next);
	        
	        adBar = (FrameLayout)findViewById(R.id.adbar);
	        
	        previousButton.setOnClickListener(this);
	        nextButton.setOnClickListener(this);
	        
	        // Arrow buttons scaled from a 1280-high reference layout
	        int buttonH=config.baseHeight*120/1280;
	        // Width keeps the 80:120 shape of the reference arrow; e.g. baseHeight 1920 gives
	        // buttonH 1920*120/1280 = 180 and buttonW 80*180/120 = 120, with integer division
	        // truncating.
	        int buttonW=80*buttonH/120;

	        FrameLayout.LayoutParams pars=new FrameLayout.LayoutParams(buttonW,buttonH, Gravity.LEFT|Gravity.CENTER_VERTICAL);
	        previousButton.setLayoutParams(pars);
	        
	        pars=new FrameLayout.LayoutParams(buttonW,buttonH, Gravity.RIGHT|Gravity.CENTER_VERTICAL);
	        nextButton.setLayoutParams(pars);
	        
	        FrameLayout imageframe=(FrameLayout)findViewById(R.id.imageframe);

			// A square frame as wide as the base width, so each page shows in a square area.
			imageframe.setLayoutParams(new LinearLayout.LayoutParams(config.baseWidth,config.baseWidth));

			adapter=new ImagePagerAdapter(PagerActivity.this, config.names);
	        pager.setAdapter(adapter);

            // Read before the listener is attached, so currentIndex is already right for the
            // opening page, because this setCurrentItem fires no onPageSelected callback. The
            // launching intent must carry extras; an absent INDEX key reads as 0.
            currentIndex = getIntent().getExtras().getInt("INDEX");
            pager.setCurrentItem(currentIndex);

            pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
             
            	@Override
            	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            	}

            	@Override
            	public void onPageSelected(int position) {
            		// The only place currentIndex changes after creation; swipes and arrow presses
            		// both arrive here.
            		currentIndex=position; 
            	}

            	@Override
            	public void onPageScrollStateChanged(int state) {
            	}
            });

            AdManager.getInstance().showNativeAd(this, adBar, R.layout.native_pager);

            config.applyToolbarTypeface(toolbar);
	 }

	@Override
	public void onClick(View view) {
		if(view==previousButton)
		{
	        // ViewPager clamps the target to the adapter's range, so previous on the first page or
	        // next on the last leaves the page where it is.
	        pager.setCurrentItem(pager.getCurrentItem()-1);
		}
		else if(view==nextButton)
		{
			pager.setCurrentItem(pager.getCurrentItem()+1);
		}
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        
        MenuInflater blowup=getMenuInflater();
        blowup.inflate(R.menu.result, menu);

        // Each of the three items is restyled with the shared typeface after inflation, so the
        // result menu must define all three ids.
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
	            // Shares the file at currentIndex as a content URI from the provider named by
	            // ResultActivity.FILES, and the flag below lets the receiving app read it.
	            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, ResultActivity.FILES, new File(config.names.get(currentIndex)))); 
	            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	            startActivity(Intent.createChooser(share, "Share Image by...")); 
	        	break;

			case R.id.menu_2:
				// The package check runs first so a missing app shows the toast. Any failure while
				// building or starting the chooser shows that the image can't be set.
				if (isWhatsAppInstalled()) {
					try {
						String path = config.names.get(currentIndex);
						Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
						// Takes the text after the last dot, e.g. "dir/pic.png" gives "png" and a
						// MIME type of image/png; a path with no dot yields the whole path as the
						// extension.
						String extension = path.substring(path.lastIndexOf(".") + 1);
						String mimeType = MimeTypeMap.getSingleton()
								.getMimeTypeFromExtension(extension);
						intent.setDataAndType(FileProvider.getUriForFile(this, ResultActivity.FILES, new File(path)), mimeType);
						intent.putExtra("mimeType", mimeType);
						// Limits the chooser to that one package, which the check above has found
						// installed.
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
                    // Tries the store app's market scheme first and falls back to the web listing
                    // when no activity handles that scheme.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://details?id="+getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id="+getPackageName())));
                }
            	break;

			case android.R.id.home:
                // Up in the toolbar behaves like back, so the exit interstitial also runs on this
                // path.
                onBackPressed();
                break;
         
	        default:
	            break;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed(){
        super.onBackPressed();
        // Runs after the activity has been asked to finish, passing true where onCreate passes
        // false.
        AdManager.getInstance().maybeShowInterstitial(this, true);
    }
    /**
     * Asks PackageManager for the com.whatsapp package's info; a NameNotFoundException means the
     * package is absent, giving false.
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
}
