/*
 * Shows the files of one scanned folder as a grid and lets the user pick some of them to restore.
 * The folder is chosen by the "position" extra, which is an index into
 * DImagesFilesCollecterUnivideo.hashMapKeys. That key selects a file list in organizedByFolder,
 * and the adapter reads that list on every call instead of keeping a copy. Taps toggle grid
 * positions in the static selectedIndexes list, getView redraws the selection mark from that list,
 * and the floating button hands the same list to RecovefileAsyncvideo. The shared folder data must
 * already be filled before this activity starts, because getCount and getView look it up directly.
 */
package com.obletia.recoverdeletedallfiles.videos;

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

public class DImageView_ActivityUnivideo extends AppCompatActivity {

    GridView gridView;
    private ImagesviewItemAdaptervideo adapter;
    int folderPosition;
    FloatingActionButton ivRestore;
    /**
     * Static, so the adapter and the listeners read the same list. It holds grid positions, not
     * files, and onCreate replaces it with an empty list each time.
     */
    static ArrayList<Integer> selectedIndexes;
    ImageView backButton;
    RelativeLayout mBanner_Container, mNativeBanner_Container;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_files);
        selectedIndexes = new ArrayList<Integer>();
        backButton = (ImageView) findViewById(R.id.backbutton);
        gridView = (GridView) findViewById(R.id.gridView1);
        mBanner_Container = findViewById(R.id.banner_container);
        mNativeBanner_Container = findViewById(R.id.nativebanner_container);
        InterstitialAds.InterstitialAdShow(this);
        BannerNative mBannerNative = new BannerNative(this, mNativeBanner_Container);
        // Gives two columns: with a 1080-pixel screen width each column is 1080 / 2 - 10 = 530
        // pixels. screenWidth is a static field that is set in DMain_ActivityUnivideo.onCreate.
        gridView.setColumnWidth(DMain_ActivityUnivideo.screenWidth / 2 - 10);
        backButton.setOnClickListener(new ImageBackClickListener(this));
        gridView.setAdapter(new ImagesviewItemAdaptervideo(this, folderPosition));
        gridView.setOnItemClickListener(new ImageItemClickListener(this));
        // A fresh start reads the folder index from the launching intent, or uses -1 when the
        // intent has no extras. After recreation the index comes from the state written in
        // onSaveInstanceState.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                folderPosition = -1;
            } else {
                folderPosition = extras.getInt("position");
                Log.d("FoderPosition", Integer.toString(folderPosition));
            }
        } else {
            // The value was stored with putSerializable, so it comes back as a boxed Integer and
            // is unboxed here.
            folderPosition = (Integer) savedInstanceState.getSerializable("position");
        }
        // This adapter, built with the resolved folder index, replaces the one set earlier and is
        // the one that item clicks refresh.
        adapter = new ImagesviewItemAdaptervideo(this, folderPosition);
        gridView.setAdapter(adapter);
        ivRestore = (FloatingActionButton) findViewById(R.id.ivRestore);
        ivRestore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection only shows a hint. Otherwise the copy runs in the background
                // and the second toast appears at once, before the copy finishes.
                if (selectedIndexes.isEmpty()) {
                    Toast.makeText(getBaseContext(), "Please select images to restore !", Toast.LENGTH_LONG).show();
                } else {
                    // The task gets the live selectedIndexes list, not a copy, and gets this
                    // activity as the place to show its result.
                    RecovefileAsyncvideo restoreTask = new RecovefileAsyncvideo(getBaseContext(), folderPosition, selectedIndexes, DImageView_ActivityUnivideo.this);
                    restoreTask.execute();
                    Toast.makeText(getBaseContext(), "Restore Your Data in Folder !", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Autoboxed to Integer, which the else branch in onCreate reads back.
        outState.putSerializable("position", folderPosition);
    }

    class ImageBackClickListener implements View.OnClickListener {

        final DImageView_ActivityUnivideo activity;

        ImageBackClickListener(DImageView_ActivityUnivideo activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }

    class ImageItemClickListener implements AdapterView.OnItemClickListener {

        final DImageView_ActivityUnivideo activity;

        ImageItemClickListener(DImageView_ActivityUnivideo activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The background is changed here at once, and notifyDataSetChanged then makes getView
            // redraw every visible cell from selectedIndexes.
            View selectedView = view.findViewById(R.id.ivFileSelected);
            if (selectedIndexes.contains(position)) {
                // The cast selects remove(Object), which removes the value. remove(int) would
                // remove by index, so removing position 5 from the list [5] would throw instead.
                selectedIndexes.remove((Integer) position);
                selectedView.setBackgroundResource(android.R.color.transparent);
            } else {
                selectedIndexes.add(position);
                selectedView.setBackgroundResource(R.drawable.selected);
            }
            activity.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Uses the same empty check and task start as the button listener in onCreate, but without the
     * second toast.
     */
    class RestoreClickListener implements View.OnClickListener {

        final DImageView_ActivityUnivideo activity;

        RestoreClickListener(DImageView_ActivityUnivideo activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            if (selectedIndexes.isEmpty()) {
                Toast.makeText(activity.getBaseContext(), "Please select images to restore !", Toast.LENGTH_LONG).show();
            } else {

                RecovefileAsyncvideo restoreTask = new RecovefileAsyncvideo(activity.getBaseContext(), activity.folderPosition, selectedIndexes, activity);
                restoreTask.execute();
            }
        }
    }

    /**
     * Looks up its folder's list in the shared collections on each call, so it reflects whatever
     * organizedByFolder holds at that moment.
     */
    public class ImagesviewItemAdaptervideo extends BaseAdapter {

        Context context;
        int folderPosition;

        ImagesviewItemAdaptervideo(Context c, int fPosition) {
            context = c;
            folderPosition = fPosition;
        }

        @Override
        public int getCount() {
            return DImagesFilesCollecterUnivideo.organizedByFolder.get(
                    DImagesFilesCollecterUnivideo.hashMapKeys.get(folderPosition)
            ).size();
        }

        @Override
        public Object getItem(int arg0) {
            return DImagesFilesCollecterUnivideo.organizedByFolder.get(
                    DImagesFilesCollecterUnivideo.hashMapKeys.get(folderPosition)
            ).get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {


            // A row is inflated only when no recycled view is given. A recycled view still carries
            // the previous item's mark, so the selection background below is set again on every
            // call.
            if (convertView == null) {
                LayoutInflater i = (LayoutInflater)
                        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = i.inflate(
                        R.layout.image_activity_grid_item, parent, false
                );
            }
            ImageView imagePreview = (ImageView) convertView.findViewById(R.id.imagepreview);
            ImageView ivFileType = (ImageView) convertView.findViewById(R.id.ivFileType);

            View selectedView = convertView.findViewById(R.id.ivFileSelected);
            if (selectedIndexes.contains(position)) {
                selectedView.setBackgroundResource(R.drawable.selected);
            } else {
                selectedView.setBackgroundResource(android.R.color.transparent);
            }

            // Any extension other than the three checked, such as ".mkv", falls through to the
            // no_image icon.
            String fName=DImagesFilesCollecterUnivideo.organizedByFolder.get(
                    DImagesFilesCollecterUnivideo.hashMapKeys.get(folderPosition)
            ).get(position).getName().toLowerCase();

            // The preview is a fixed icon chosen by extension, and no video frames are decoded.
            // The name is lowercased, so a name like "CLIP.MP4" also gets the mp4 icon.
            if(fName.endsWith(".mp4") && Pattern
                    .compile("(.*)((\\.(mp4))$)",Pattern.CASE_INSENSITIVE)
                    .matcher(fName)
                    .matches())
            {
                imagePreview.setImageResource(R.drawable.mp4);
            }
            else if(fName.endsWith(".3gp") && Pattern
                    .compile("(.*)((\\.(3gp))$)",Pattern.CASE_INSENSITIVE)
                    .matcher(fName)
                    .matches()){
                imagePreview.setImageResource(R.drawable.ic3gp);
            }
            else if(fName.endsWith(".avi") && Pattern
                    .compile("(.*)((\\.(avi))$)",Pattern.CASE_INSENSITIVE)
                    .matcher(fName)
                    .matches()){
                imagePreview.setImageResource(R.drawable.avi);
            }
            else {
                imagePreview.setImageResource(R.drawable.no_image);
            }

            return convertView;
        }

        /**
         * Decodes with 16-bit RGB_565 pixels and the sample size from detectImageScaleRatio.
         * Returns null when opening or decoding throws.
         */
        public Bitmap decodeImageForPreview(File f) {
            try {
                InputStream is = new FileInputStream(f);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inSampleSize = detectImageScaleRatio(f);
                Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
                is.close();
                return bitmap;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Reads only the image bounds, then divides the longer side by
         * DImagesHeightAdjusterUni.CellWidth and floors the result. If CellWidth were 300, a 1200
         * x 800 image would give 4, which as inSampleSize keeps one pixel in four per side.
         * Returns 0 when reading throws.
         */
        public int detectImageScaleRatio(File f) {
            try {
                InputStream is = new FileInputStream(f);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // With inJustDecodeBounds set, decodeStream fills outWidth and outHeight without
                // allocating any pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(is, null, options);

                is.close();

                return (int) Math.floor(
                        options.outHeight >= options.outWidth ?
                                options.outHeight / DImagesHeightAdjusterUni.CellWidth :
                                options.outWidth / DImagesHeightAdjusterUni.CellWidth
                );
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }


    }
}
