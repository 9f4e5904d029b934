/*
 * Shows one grid cell per folder that DSearchAllFileUnidoc grouped into
 * DImagesFilesCollecterUnidoc.organizedByFolder, or a no-data message when there are none. It also
 * stores the screen size in statics that DImageView_ActivityUnidoc reads. Tapping a folder starts
 * that activity with the tapped position as the folder index.
 */
package com.obletia.recoverdeletedallfiles.document;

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

public class DMain_ActivityUnidoc extends AppCompatActivity {
    int selectedPosition;
    TextView noDataView;
    /**
     * These are static so that DImageView_ActivityUnidoc can size its grid columns. They only hold
     * real values after this onCreate has run.
     */
    static int screenHeight;
    static int screenWidth;
    ImageView backButton;

    RelativeLayout mBanner_Container, mNativeBanner_Container;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_activity_uni);
        backButton = (ImageView) findViewById(R.id.back);


        InterstitialAds.InterstitialAdShow(DMain_ActivityUnidoc.this);

        mBanner_Container = findViewById(R.id.banner_container);
        mNativeBanner_Container = findViewById(R.id.nativebanner_container);
        new BannerNative(DMain_ActivityUnidoc.this, mNativeBanner_Container);


        backButton.setOnClickListener(new MainBackClickListener(this));

        noDataView = (TextView) findViewById(R.id.tv_no_data);
        screenWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        screenHeight = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();

        String dcimFolder = Environment.getExternalStorageDirectory().getPath() + "/PhotoRecovery_CD";

        Log.d("DCIMfolder", dcimFolder);


        GridView folderView = (GridView) findViewById(R.id.gridView1);


        // Two columns with a 10-pixel margin each, for example 1080 / 2 - 10 = 530 on a 1080-pixel
        // screen.
        folderView.setColumnWidth(screenWidth / 2 - 10);
        if (DImagesFilesCollecterUnidoc.organizedByFolder.size() > 0) {
            folderView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
            folderView.setAdapter(new DGridViewFolderAdapterUnidoc(this));
            // By now the found files are all held in organizedByFolder, so the flat list is
            // emptied.
            DImagesFilesCollecterUnidoc.foundFiles.clear();
            folderView.setOnItemClickListener(new FolderItemClickListener(this));
        } else {
            folderView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }
        // This only asks the runtime to collect garbage; it does not force it.
        System.gc();
    }


    public void onResume() {
        super.onResume();
    }

    class FolderItemClickListener implements AdapterView.OnItemClickListener {
        final DMain_ActivityUnidoc activity;

        FolderItemClickListener(DMain_ActivityUnidoc activity) {
            this.activity = activity;
        }

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            this.activity.selectedPosition = position;
            Intent i = new Intent(this.activity, DImageView_ActivityUnidoc.class);
            // The tapped position goes out under the "position" key, which
            // DImageView_ActivityUnidoc reads as its index into hashMapKeys.
            i.putExtra("position", position);
            this.activity.startActivity(i);
        }
    }


    class MainBackClickListener implements View.OnClickListener {
        final DMain_ActivityUnidoc activity;

        MainBackClickListener(DMain_ActivityUnidoc activity) {
            this.activity = activity;
        }

        public void onClick(View v) {
            this.activity.finish();
        }
    }
}
