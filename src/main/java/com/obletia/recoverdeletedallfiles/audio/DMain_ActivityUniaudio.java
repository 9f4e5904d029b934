/*
 * Lists the folders found by the audio search in a grid, or shows a no-data message when there are
 * none. Tapping a folder opens the file screen with its grid position. onCreate also records the
 * screen size in static fields, which the file screen reads for its column width. Once the folder
 * map is in use, onCreate clears the flat foundFiles list.
 */
package com.obletia.recoverdeletedallfiles.audio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obletia.recoverdeletedallfiles.Commonutils.BannerNative;
import com.obletia.recoverdeletedallfiles.Commonutils.InterstitialAds;
import com.obletia.recoverdeletedallfiles.R;

/**
 * Main class of Audio RECOVERY
 */
public class DMain_ActivityUniaudio extends AppCompatActivity {
	ImageView backButton;
	TextView NotFoundText;

	/**
	 * Static so that DImageView_ActivityUniaudio can size its columns; each onCreate sets it again
	 * from the default display.
	 */
	static int screenWidth;
	static int screenHeight;
	int selectedPosition;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.first_activity_uni);

		backButton = (ImageView) findViewById(R.id.back);


		InterstitialAds.InterstitialAdShow(this);

        mBanner_Container = findViewById(R.id.banner_container);
        mNativeBanner_Container = findViewById(R.id.nativebanner_container);
        new BannerNative(this,mNativeBanner_Container);



		// backbutton onclick listener

		backButton.setOnClickListener(new MainBackListener(this));

		NotFoundText = (TextView) findViewById(R.id.tv_no_data);

		// Sizes are in pixels and come from the default display.
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		 screenWidth = display.getWidth();
		 screenHeight = display.getHeight();

		// default folder location

		Log.d("DCIMfolder",
				Environment.getExternalStorageDirectory().getPath()
						+ "/PhotoRecovery_CD");

		GridView gridView = (GridView) findViewById(R.id.gridView1);

		gridView.setColumnWidth(screenWidth / 2 - 10);

		// The search task fills the folder map before it opens this screen, so an empty map means
		// nothing was found.
		if (DImagesFilesCollecterUniaudio.organizedByFolder.size() > 0) {
			gridView.setVisibility(View.VISIBLE);
			NotFoundText.setVisibility(View.GONE);

			gridView.setAdapter(new DGridViewFolderAdapterUniaudio(this));
			// Cleared after the adapter is built; the grouped files stay in organizedByFolder,
			// which the file screen reads.
			DImagesFilesCollecterUniaudio.foundFiles.clear();
			gridView.setOnItemClickListener(new FolderClickListener(this));
			
		} else {
			gridView.setVisibility(View.GONE);
			NotFoundText.setVisibility(View.VISIBLE);
		}
		// Only requests garbage collection; the runtime may ignore it.
		System.gc();

	}

	// folder click listener
	class FolderClickListener implements AdapterView.OnItemClickListener {

		final DMain_ActivityUniaudio activity;

		FolderClickListener(DMain_ActivityUniaudio activity) {
			this.activity = activity;
		}

		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			// The file screen treats this grid position as an index into hashMapKeys when it looks
			// up the folder.
			activity.selectedPosition = position;

			Intent intent = new Intent(activity,
					DImageView_ActivityUniaudio.class);
			intent.putExtra("position", position);
			activity.startActivity(intent);

		}
	}

	// Back button listener

	class MainBackListener implements View.OnClickListener {

		final DMain_ActivityUniaudio activity;

		MainBackListener(DMain_ActivityUniaudio activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}






    RelativeLayout mBanner_Container,mNativeBanner_Container;



}
