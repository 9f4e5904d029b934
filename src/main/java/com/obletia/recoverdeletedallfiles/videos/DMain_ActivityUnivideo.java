/*
 * Lists the folders found by the last scan as a two-column grid, or shows a no-data message when
 * none were found. It stores the screen width and height in static fields, and
 * DImageView_ActivityUnivideo reads the width for its column size. Tapping a folder opens
 * DImageView_ActivityUnivideo with the tapped grid index as the "position" extra, and that screen
 * uses the index to look up DImagesFilesCollecterUnivideo.hashMapKeys.
 */
package com.obletia.recoverdeletedallfiles.videos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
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

import java.io.File;

public class DMain_ActivityUnivideo extends AppCompatActivity {

    ImageView backButton;
    TextView noDataView;
    RelativeLayout mBanner_Container,mNativeBanner_Container;
    /**
     * Set only in onCreate below, so this activity must have been created before another class
     * reads the value.
     */
    static int screenWidth;
    static int screenHeight;
    int selectedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_activity_uni);
        backButton =  findViewById(R.id.back);
        mBanner_Container = findViewById(R.id.banner_container);
        mNativeBanner_Container =  findViewById(R.id.nativebanner_container);
        InterstitialAds.InterstitialAdShow(this);
        BannerNative mBannerNative=new BannerNative(this,mNativeBanner_Container);
        backButton.setOnClickListener(new MainBackClickListener(this));
        noDataView = (TextView) findViewById(R.id.tv_no_data);
        screenWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        screenHeight = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        File DCIMfolder = new File(Environment.getExternalStorageDirectory().getPath() + "/PhotoRecovery_CD");
        Log.d("DCIMfolder", DCIMfolder.getPath());
        GridView myGrid = (GridView) findViewById(R.id.gridView1);
        myGrid.setColumnWidth(screenWidth / 2 - 10);

        // organizedByFolder is filled by DSearchAllFileUnivideo.onPostExecute before it starts
        // this activity. An empty map means the scan matched no files.
        if (DImagesFilesCollecterUnivideo.organizedByFolder.size() > 0) {
            myGrid.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
            myGrid.setAdapter(new DGridViewFolderAdapterUnivideo(this));

            // The flat list is not needed once the files are grouped, and the grouped lists in
            // organizedByFolder still hold their File objects.
            DImagesFilesCollecterUnivideo.foundFiles.clear();

            myGrid.setOnItemClickListener(new FolderItemClickListener(this));
        } else {
            myGrid.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }
        System.gc();
    }

    public void onResume() {
        super.onResume();

    }

    class FolderItemClickListener implements AdapterView.OnItemClickListener {
        final DMain_ActivityUnivideo activity;

        FolderItemClickListener(DMain_ActivityUnivideo activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {

            activity.selectedPosition = position;
            Intent i = new Intent(activity, DImageView_ActivityUnivideo.class);
            // Sent under the same "position" key that DImageView_ActivityUnivideo reads in its
            // onCreate.
            i.putExtra("position", position);
            activity.startActivity(i);
        }
    }

    class MainBackClickListener implements View.OnClickListener {
        final DMain_ActivityUnivideo activity;

        MainBackClickListener(DMain_ActivityUnivideo activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }



}
