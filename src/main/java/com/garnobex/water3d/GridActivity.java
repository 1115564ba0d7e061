/*
 * Lists the non-directory files in the app's own folder under the public Pictures directory as a
 * two-column grid, and lets the user open or delete each one. loadFiles fills the list kept on the
 * shared UiConfig instance, reverses it and binds it, or shows the empty text and a native ad when
 * nothing is found. A tap starts PagerActivity with the tapped index. A delete asks for
 * confirmation, removes the file and its list entry, then sends a media scan broadcast.
 */
package com.garnobex.water3d;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.PhotoListAdapter;
import app.ui.AdManager;
import app.ui.UiConfig;

import java.io.File;
import java.util.Collections;

public class GridActivity extends AppCompatActivity implements PhotoListAdapter.PhotoListener
{
	/**
	 * Shown in place of the grid whenever there are no files.
	 */
	TextView emptyText;

	/**
	 * Null until a non-empty list is first bound; confirmDelete creates it if still null.
	 */
	PhotoListAdapter adapter;
	RecyclerView fileList;
	FrameLayout adContainer;

	UiConfig settings = UiConfig.getInstance();
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// full screen
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// setting content view
		setContentView(R.layout.download_g);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		AdManager.getInstance().maybeShowInterstitial(this, false);

		// getting reference of convenient views
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("My Effect");
		emptyText = (TextView) findViewById(R.id.no_data);
		adContainer = (FrameLayout) findViewById(R.id.adbar);
		fileList = (RecyclerView) findViewById(R.id.recyclerView);
		// Two columns, scrolling vertically.
		GridLayoutManager manager = new GridLayoutManager(this, 2,
				GridLayoutManager.VERTICAL, false);
		fileList.setLayoutManager(manager);
		// Text size scales with screen width against a 720 px reference: a 1080 px wide screen
		// gives 1080 * 45 / 720 = 67 px after integer division.
		emptyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.baseWidth * 45 / 720);
		emptyText.setTypeface(settings.typeface);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
		// Margins scale with height against 1280 px: 1920 px tall gives 3 px, and heights under
		// 640 px give 0.
		params.topMargin = settings.baseHeight * 2 / 1280;
		params.bottomMargin = settings.baseHeight * 2 / 1280;
		fileList.setLayoutParams(params);
		loadFiles();

		settings.applyToolbarTypeface(toolbar);
	}

	/**
	 * The list lives on the shared settings object rather than in this activity, and is cleared
	 * first so each visit rebuilds it from scratch.
	 */
	private void loadFiles()
	{
		settings.names.clear();
		File f = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// listFiles returns null when the folder does not exist, which the check below treats like
		// an empty folder.
		File[] files = new File(f, settings.appTitle).listFiles();

		if (files != null && files.length > 0)
		{
			for (int i = 0; i < files.length; i++)
				if (!files[i].isDirectory())
				{
					String s = files[i].getAbsolutePath();
					settings.names.add(s);
				}
		}

		if (settings.names.size() > 0)
		{
			// File.listFiles promises no order, so the displayed order is simply the reverse of
			// whatever the file system returns.
			Collections.reverse(settings.names);
			adapter = new PhotoListAdapter(this, settings.names,
					this);
			fileList.setAdapter(adapter);
			fileList.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.GONE);
			// A banner goes with a filled grid, a native ad with the empty view.
			AdManager.getInstance().loadBanner(this, adContainer);
		}
		else
		{
			fileList.setVisibility(View.GONE);
			emptyText.setVisibility(View.VISIBLE);
			AdManager.getInstance().showNativeAd(this, adContainer, R.layout.native_progress);
		}
	}

	@Override
	public void onItemClick(int postion)
	{
		Intent event = new Intent(this, PagerActivity.class);
		// Only the index is passed; it refers to a position in settings.names as it stands right
		// now.
		event.putExtra("INDEX", postion);
		startActivity(event);
	}

	@Override
	public void onDeleteClick(int postion)
	{
		confirmDelete(postion);
	}

	/**
	 * The position is captured as final for the dialog callback, and by then the list may have
	 * changed.
	 */
	private void confirmDelete(final int postion)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setMessage("Are you sure you want to delete this?");
		builder.setPositiveButton("YES", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialogInterface, int i)
			{
				try
				{
					File f = new File(settings.names.get(postion));
					// The entry is removed from the list only when the file existed and
					// File.delete reported success.
					if (f.exists() && f.delete())
					{
						settings.names.remove(postion);

						if (settings.names.size() > 0)
						{
							if (adapter == null)
							{
								adapter = new PhotoListAdapter(GridActivity.this, settings.names,
										GridActivity.this);
								fileList.setAdapter(adapter);
							}
							else
								adapter.notifyDataSetChanged();
							fileList.setVisibility(View.VISIBLE);
							emptyText.setVisibility(View.GONE);
						}
						else
						{
							fileList.setVisibility(View.GONE);
							emptyText.setVisibility(View.VISIBLE);
						}
					}
					// The media scan broadcast runs whether or not the delete succeeded.
					try
					{

						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
						{
							Intent mediaScanIntent = new Intent(
									Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
							Uri contentUri = Uri.fromFile(f);
							mediaScanIntent.setData(contentUri);
							sendBroadcast(mediaScanIntent);
						}
						else
						{
							// Below KitKat the whole Pictures folder is announced through
							// MEDIA_MOUNTED instead of a single-file scan.
							sendBroadcast(new Intent(
									Intent.ACTION_MEDIA_MOUNTED,
									Uri.parse("file://" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES))));
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		// NO does nothing; setCancelable(true) also lets the dialog close without a choice.
		builder.setNegativeButton("NO", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialogInterface, int i)
			{

			}
		});
		builder.create().show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{

		if (item.getItemId() == android.R.id.home)
		{
			// The toolbar's up arrow behaves exactly like the Back key, interstitial included.
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed()
	{

		super.onBackPressed();
		// The interstitial call comes after super.onBackPressed has started finishing this
		// activity.
		AdManager.getInstance().maybeShowInterstitial(this, true);
	}

}
