/*
 * Shows the audio files of one folder from the shared collector in a two-column grid, lets the
 * user toggle files in and out of a selection, and hands that selection to the restore task.
 * onCreate takes the folder index from the saved state or the launching intent. It then builds an
 * adapter that looks the folder up by that index in hashMapKeys and organizedByFolder. The
 * selection lives in the static selectedPositions list, which onCreate resets, the item listener
 * edits and getView reads to draw each cell's marker.
 */
package com.obletia.recoverdeletedallfiles.audio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obletia.recoverdeletedallfiles.Commonutils.BannerNative;
import com.obletia.recoverdeletedallfiles.Commonutils.InterstitialAds;
import com.obletia.recoverdeletedallfiles.R;
import com.obletia.recoverdeletedallfiles.images.DImagesHeightAdjusterUni;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class DImageView_ActivityUniaudio extends AppCompatActivity {

	int folderPosition;
	ImageView backButton;
	GridView gridView;
	private ImagesviewItemAdapteraudio adapter;
	/**
	 * Static, so it is shared by every instance of this activity; it holds grid positions, not
	 * files, and each onCreate replaces it with an empty list.
	 */
	static ArrayList<Integer> selectedPositions;
	FloatingActionButton ivRestore;


    RelativeLayout mBanner_Container,mNativeBanner_Container;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_files);

		selectedPositions = new ArrayList<Integer>();

		backButton = (ImageView) findViewById(R.id.backbutton);

		gridView = (GridView) findViewById(R.id.gridView1);

 InterstitialAds.InterstitialAdShow(this);

        mBanner_Container = findViewById(R.id.banner_container);
        mNativeBanner_Container = findViewById(R.id.nativebanner_container);
        new BannerNative(this,mNativeBanner_Container);

		// Uses half the screen width that the main audio screen measured, minus 10 pixels, so two
		// columns fit; on a 1080-pixel-wide screen each column is 530 pixels.
		gridView.setColumnWidth(DMain_ActivityUniaudio.screenWidth / 2 - 10);

		// back button on click listener
		backButton.setOnClickListener(new ImageBackListener(this));
		gridView.setAdapter(new ImagesviewItemAdapteraudio(this, folderPosition));

		// on item click listener
		gridView.setOnItemClickListener(new ImageSelectListener(this));

		// A fresh start takes the folder index from the intent extra "position", and recreation
		// takes the value that onSaveInstanceState stored; with no extras the index becomes -1.
		if (savedInstanceState == null) {
			Bundle extras = getIntent().getExtras();
			if (extras == null) {
				folderPosition = -1;
			} else {
				folderPosition = extras.getInt("position");
				Log.d("FoderPosition", Integer.toString(folderPosition));
			}
		} else {
			// Cast back from the Serializable that onSaveInstanceState put under the same key.
			folderPosition = (Integer) savedInstanceState
					.getSerializable("position");

		}

		// Built after folderPosition is settled, so getCount, getItem and getView all read the
		// chosen folder.
		adapter = new ImagesviewItemAdapteraudio(this, folderPosition);
		gridView.setAdapter(adapter);

		// restorebutton
		ivRestore = (FloatingActionButton) findViewById(R.id.ivRestore);
		ivRestore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// if not selected any file
				if (selectedPositions.isEmpty()) {
					// An empty selection only shows a hint; nothing is restored.
					Toast.makeText(getBaseContext(),
							"Please select images to restore !",
							 Toast.LENGTH_LONG).show();
				} else {
					// Passes the folder index and the selected positions to the restore task.
					// execute returns at once, so the toast below appears before the restore has
					// finished.
					new RecovefileAsyncaudio(getBaseContext(), folderPosition,
							selectedPositions, DImageView_ActivityUniaudio.this) .execute();

					Toast.makeText(getBaseContext(),
							"Restore Your Data in Folder !",
							 Toast.LENGTH_LONG).show();
				}
			}

		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so that a recreated activity reopens the same folder.
		outState.putSerializable("position", folderPosition);
	}

	// back button listener
	class ImageBackListener implements View.OnClickListener {

		final DImageView_ActivityUniaudio activity;

		ImageBackListener(DImageView_ActivityUniaudio activity) {
			this.activity = activity;
		}

		public void onClick(View v) {

			activity.finish();
		}
	}

	// image select listener
	class ImageSelectListener implements AdapterView.OnItemClickListener {

		final DImageView_ActivityUniaudio activity;

		ImageSelectListener(DImageView_ActivityUniaudio activity) {
			this.activity = activity;

		}

		public void onItemClick(AdapterView<?> parent, final View v,
				int position, long id) {
			// if current is selected
			final View ivSelected = v.findViewById(R.id.ivFileSelected);
			// Tapping a selected cell deselects it. remove gets an Integer, so the value is
			// removed rather than the element at that index: with [5, 3], removing position 3
			// leaves [5], while remove(3) by index would be out of range.
			if (selectedPositions.contains(position)) {
				selectedPositions.remove(Integer.valueOf(position));
				ivSelected.setBackgroundResource(android.R.color.transparent);

			} else {
				selectedPositions.add(position);
				ivSelected.setBackgroundResource(R.drawable.selected);

			}

			// Redraws every cell so that getView repaints the markers from selectedPositions,
			// which keeps recycled cells in step.
			activity.adapter.notifyDataSetChanged();

		}
	}

	// image view adapter
	public class ImagesviewItemAdapteraudio extends BaseAdapter {
		Context context;
		int folderPosition;

		ImagesviewItemAdapteraudio(Context context, int folderPosition) {

			this.context = context;
			this.folderPosition = folderPosition;
		}

		@Override
		public int getCount() {

			// The count is the size of the file list stored under the folder name found at
			// folderPosition in hashMapKeys; the search task fills both collections.
			return DImagesFilesCollecterUniaudio.organizedByFolder.get(
					DImagesFilesCollecterUniaudio.hashMapKeys
							.get(folderPosition)).size();
		}

		@Override
		public Object getItem(int position) {

			return DImagesFilesCollecterUniaudio.organizedByFolder
					.get(
							DImagesFilesCollecterUniaudio.hashMapKeys
									.get(folderPosition)).get(position);
		}

		@Override
		public long getItemId(int position) {

			// Every item reports id 0; the click listener works from positions instead.
			return 0;
		}

		// CREATE CELL VIEW
		@Override
		public View getView(int position, View cellView, ViewGroup parent) {

			// A recycled cell is reused without inflating, and it still shows its old state, so
			// its marker and icon are set again below every time.
			if (cellView == null) {

				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				cellView = inflater.inflate(R.layout.image_activity_grid_item,
						parent, false);
			}
			ImageView imgView = (ImageView) cellView
					.findViewById(R.id.imagepreview);

			ImageView ivFileType = (ImageView) cellView
					.findViewById(R.id.ivFileType);
			final View ivSelected = cellView.findViewById(R.id.ivFileSelected);

			if (selectedPositions.contains(position)) {
				ivSelected.setBackgroundResource(R.drawable.selected);

			} else {
				ivSelected.setBackgroundResource(android.R.color.transparent);

			}

			// The lowercased name of the file at this position, used only to choose an icon; no
			// audio is read.
			final String fileName = DImagesFilesCollecterUniaudio.organizedByFolder
					.get(
							DImagesFilesCollecterUniaudio.hashMapKeys
									.get(folderPosition)).get(position)
					.getName().toLowerCase();
			// The name is lowercased, so a name ending ".MP3" also gets the mp3 icon.
			if (fileName.endsWith(".mp3")
					&& Pattern.compile("(.*)((\\.(mp3))$)",
							Pattern.CASE_INSENSITIVE).matcher(fileName).matches()) {
				imgView.setImageResource(R.drawable.mp3);
			} else if (fileName.endsWith(".ogg")
					&& Pattern.compile("(.*)((\\.(ogg))$)",
							Pattern.CASE_INSENSITIVE).matcher(fileName).matches()) {
				imgView.setImageResource(R.drawable.ogg);
			} else if (fileName.endsWith(".wav")
					&& Pattern.compile("(.*)((\\.(wav))$)",
							Pattern.CASE_INSENSITIVE).matcher(fileName).matches()) {
				imgView.setImageResource(R.drawable.wav);
			} else {
				// Any other extension falls back to the generic icon; the search task here
				// collects only .mp3, .ogg and .wav.
				imgView.setImageResource(R.drawable.no_image);
			}

			return cellView;
		}

		/**
		 * Decodes the file as an RGB_565 bitmap, downsampled by the ratio from
		 * detectImageScaleRatio, which opens the file a second time. Returns null on any
		 * exception.
		 */
		public Bitmap decodeImageForPreview(File file) {
			try {
				InputStream input = new FileInputStream(file);
				BitmapFactory.Options o2 = new BitmapFactory.Options();
				o2.inPreferredConfig = Bitmap.Config.RGB_565;

				o2.inSampleSize = detectImageScaleRatio(file);
				Bitmap scaledBitmap = BitmapFactory.decodeStream(input, null, o2);
				input.close();

				return scaledBitmap;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;

		}

		/**
		 * Reads only the image bounds, then divides the longer side by the cell width and floors
		 * the result: a 2000x1500 image with a 400-pixel cell gives 5. Returns 0 on failure, and
		 * BitmapFactory treats sample sizes below 1 as 1.
		 */
		public int detectImageScaleRatio(File file) {
			try {
				InputStream input = new FileInputStream(file);
				BitmapFactory.Options o = new BitmapFactory.Options();

				o.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(input, null, o);

				input.close();

				int scale = 1;
				if (o.outHeight >= o.outWidth) {
					scale = (int) Math.floor(o.outHeight
							/ (DImagesHeightAdjusterUni.CellWidth));
				} else {
					scale = (int) Math.floor(o.outWidth
							/ (DImagesHeightAdjusterUni.CellWidth));
				}

				return scale;
			} catch (Exception e) {
				e.printStackTrace();
			}

			return 0;
		}

	}
}
