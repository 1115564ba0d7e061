/*
 * Lets the user pick one image from the device's media store in two steps: a grid of albums, then
 * a grid of that album's images. onCreate shows the album grid and fills it through loadAlbums. A
 * tap on an album runs openAlbum, which fills the second grid and sets showingAlbums to false.
 * goBack reads that flag to return from images to albums or else close the screen, and a tap on an
 * image hands its file Uri to GabruActivity. When the network is available, both lists also get
 * entries carrying settings.adMarker mixed in between the real data.
 */
package com.garnobex.water3d;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.BrowseAdapter;
import adapter.ImageAdapter;
import ads.Album;
import app.ui.AdManager;
import app.ui.UiConfig;

import java.io.File;
import java.util.ArrayList;

public class GalleryActivity extends AppCompatActivity implements
		BrowseAdapter.BrowseListener, ImageAdapter.ImageListener
{

	/**
	 * Shared UiConfig instance; it supplies the network check, the adMarker value used for
	 * inserted entries and the toolbar typeface.
	 */
	UiConfig settings = UiConfig.getInstance();
	FrameLayout adContainer;
	Toolbar toolbar;

	BrowseAdapter albumAdapter;
	RecyclerView albumList;
	/**
	 * Positions in this list are exactly the adapter positions, inserted marker entries included,
	 * so onItemClick can index it directly.
	 */
	ArrayList<Album> albums = new ArrayList<>();
	private Cursor albumCursor;

	ImageAdapter imageAdapter;
	RecyclerView imageList;
	private Cursor imageCursor;
	/**
	 * showingAlbums decides what Back does in goBack; imageSelected is only ever reset to false
	 * here.
	 */
	boolean showingAlbums = true, imageSelected = false;
	/**
	 * Positions in this list, marker entries included, are the positions onImageClick receives.
	 */
	ArrayList<String> bucketImagePaths = new ArrayList<>();
	/**
	 * These indexes must follow the order of the columns array below: bucket id 0, display name 1,
	 * file path 2.
	 */
	private final int bucketNameColumn = 1, dataColumn = 2,
			bucketIdColumn = 0;
	private final String[] columns = new String[]{
			MediaStore.Images.Media.BUCKET_ID,
			MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
			MediaStore.Images.Media.DATA};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// full screen
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// setting content view
		setContentView(R.layout.gallery);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		AdManager.getInstance().maybeShowInterstitial(this, false);

		// getting reference of convenient views
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("Select Image");
		imageList = (RecyclerView) findViewById(R.id.recyclerView2);
		albumList = (RecyclerView) findViewById(R.id.recyclerView);
		adContainer = (FrameLayout) findViewById(R.id.adbar);
		AdManager.getInstance().loadBanner(this, adContainer);

		// Each RecyclerView gets its own GridLayoutManager, since one layout manager can be
		// attached to only one list.
		GridLayoutManager manager = new GridLayoutManager(this, 2,
				GridLayoutManager.VERTICAL, false);
		albumList.setLayoutManager(manager);

		GridLayoutManager manager2 = new GridLayoutManager(this, 2,
				GridLayoutManager.VERTICAL, false);
		imageList.setLayoutManager(manager2);

		// The screen starts on the album grid, which matches the initial showingAlbums value of
		// true.
		albumList.setVisibility(View.VISIBLE);
		imageList.setVisibility(View.GONE);
		loadAlbums();

		settings.applyToolbarTypeface(toolbar);
	}

	/**
	 * Reads every image row, newest first, and builds one Album per distinct bucket; because the
	 * query orders by datetaken, each Album keeps the path of the newest image seen for it.
	 */
	private void loadAlbums()
	{

		// probing the image storage to load the albums
		albumCursor = getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				columns, null, null, "datetaken DESC"
		);

		albums.clear();
		albums = new ArrayList<>();

		try
		{
			// Each image row repeats its bucket's id and name, so the same album shows up on many
			// rows.
			while (albumCursor.moveToNext())
			{
				int bucketId = albumCursor.getInt(bucketIdColumn);
				String name = albumCursor.getString(bucketNameColumn);
				String path = albumCursor.getString(dataColumn);
				Album album = new Album(bucketId, name, path);
				File f = new File(path);
				// File.length returns 0 for a missing file as well as an empty one, so rows whose
				// file is gone are skipped.
				if (f.length() > 0)
				{
					// contains relies on Album.equals, so later rows of an album already listed
					// are dropped.
					if (!albums.contains(album))
						albums.add(album);
				}
			}

			// This tests the cursor's row count, not albums, so if every file was skipped the
			// adapter is still set, with an empty list.
			if (albumCursor.getCount() > 0)
			{
				// insert placeholder entries at every fifth position when online
				if (settings.isNetworkAvailable(this))
				{
					for (int i = 0; i < albums.size(); i++)
					{
						// The list grows while it is walked. With 12 albums: i=5 inserts (size
						// 13), i=10 inserts (size 14), i=15 ends the loop, so markers sit at 5 and
						// 10 with five, then four, real albums before them.
						if (i != 0 && i % 5 == 0)
						{
							Album placeholder = new Album(i, settings.adMarker, settings.adMarker);
							albums.add(i, placeholder);
						}
					}
				}

				// showing the albums
				albumAdapter = new BrowseAdapter(this, albums, this);
				albumList.setAdapter(albumAdapter);
			}
			else
				Toast.makeText(getApplicationContext(), "No Image file available", Toast.LENGTH_SHORT).show();
			albumCursor.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	// method to open selected album
	@Override
	public void onItemClick(int position)
	{
		// The entry's label is used as the album key; openAlbum matches it against the bucket
		// display name.
		openAlbum(albums.get(position).label);
	}

	/**
	 * Queries images whose bucket display name equals bkt, so every bucket sharing that name lands
	 * in one grid; paths of non-empty files are kept newest first.
	 */
	private void openAlbum(String bkt)
	{


		// The title switches to the album name before the query runs, so it shows even when the
		// album turns out empty.
		getSupportActionBar().setTitle("" + (bkt));
		try
		{
			// creating image query
			String selection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME
					+ " = ?";
			String[] selectionArgs = new String[]{String.valueOf(bkt)};

			String[] proj = new String[]{MediaStore.Images.Media.DATA,
					MediaStore.Images.Media._ID};

			// probing images storage
			imageCursor = getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					proj,
					selection,
					selectionArgs,
					"datetaken DESC");

			// if we find any images in the storage
			if (imageCursor.getCount() > 0)
			{
				bucketImagePaths.clear();
				bucketImagePaths = new ArrayList<>();
				for (int i = 0; i < imageCursor.getCount(); i++)
				{

					imageCursor.moveToPosition(i);
					// Unlike loadAlbums, the column index is looked up by name because this
					// projection has a different column order.
					int dataColumnIndex = imageCursor
							.getColumnIndex(MediaStore.Images.Media.DATA);
					String p = imageCursor.getString(dataColumnIndex);
					File f = new File(p);
					if (f.length() > 0)
						bucketImagePaths.add(p);
				}
				if (bucketImagePaths.size() > 0)
				{

					// insert placeholder entries at every ninth position when online
					if (settings.isNetworkAvailable(this))
					{
						for (int i = 0; i < bucketImagePaths.size(); i++)
						{
							// Same growing-list walk as for albums: with 20 paths, markers go in
							// at 9 and 18, leaving nine real images, then eight, between them.
							if (i != 0 && i % 9 == 0)
							{
								bucketImagePaths.add(i, settings.adMarker);
							}
						}
					}

					// The flag flips only once the image grid is really filled, so goBack knows
					// there is an image grid to leave.
					showingAlbums = false;
					imageAdapter = new ImageAdapter(this, bucketImagePaths, this);
					imageList.setAdapter(imageAdapter);
					imageList.setVisibility(View.VISIBLE);
					albumList.setVisibility(View.GONE);
				}
				else
				{
					// The album grid stays shown, and showingAlbums stays true, so Back
					// finishes the activity.
					albumList.setVisibility(View.VISIBLE);
					Toast.makeText(getApplicationContext(), "No Image file available", Toast.LENGTH_SHORT).show();
				}
			}
			else
			{
				Toast.makeText(getApplicationContext(), "No Image file available", Toast.LENGTH_SHORT).show();
			}
			imageCursor.close();

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{

		// After goBack the call still falls through to the superclass handler.
		if (item.getItemId() == android.R.id.home)
		{
			goBack();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed()
	{

		// Back is routed through goBack instead of super, so leaving the image grid does not close
		// the activity.
		goBack();
	}


	/**
	 * From the image grid this restores the album grid and title; from the album grid it finishes
	 * the activity.
	 */
	private void goBack()
	{

		if (showingAlbums)
		{
			finish();
			AdManager.getInstance().maybeShowInterstitial(this, true);
		}
		else
		{
			imageSelected = false;
			getSupportActionBar().setTitle("Select Image");
			showingAlbums = true;
			imageList.setVisibility(View.GONE);
			albumList.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onImageClick(int position)
	{
		// position comes from the image adapter and indexes bucketImagePaths directly.
		Uri ri = Uri.fromFile(new File(bucketImagePaths.get(position)));
		Intent event = new Intent(getApplicationContext(), GabruActivity.class);
		event.setData(ri);
		startActivity(event);
		// Finishing here means Back from the editor skips this picker.
		finish();
	}
}
