/*
 * Shows the files of one scanned folder in a grid and lets the user mark several of them for
 * restoring. The folder index comes from the launching intent or from saved state, and it picks a
 * key in DImagesFilesCollecterUnidoc.hashMapKeys whose file list in organizedByFolder feeds the
 * adapter. Taps toggle grid positions in the static selectedItems list. getView reads that list to
 * draw the marks, and the restore button passes it to RecovefileAsyncdoc together with the folder
 * index.
 */
package com.obletia.recoverdeletedallfiles.document;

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

public class DImageView_ActivityUnidoc extends AppCompatActivity {
    private ImagesviewItemAdapterdoc adapter;
    GridView gridView;
    ImageView backButton;
    int folderPosition;
    FloatingActionButton ivRestore;
    /**
     * Holds grid positions, not files, and onCreate replaces it with a new list, so any earlier
     * selection is dropped. The click listener, the adapter and the restore task all share this
     * one list.
     */
    static ArrayList<Integer> selectedItems;


    RelativeLayout mBanner_Container, mNativeBanner_Container;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_files);
        selectedItems = new ArrayList<Integer>();
        backButton = (ImageView) findViewById(R.id.backbutton);

        gridView = (GridView) findViewById(R.id.gridView1);

        InterstitialAds.InterstitialAdShow(DImageView_ActivityUnidoc.this);

        mBanner_Container = findViewById(R.id.banner_container);
        mNativeBanner_Container = findViewById(R.id.nativebanner_container);
        new BannerNative(DImageView_ActivityUnidoc.this, mNativeBanner_Container);


        // screenWidth is the static that DMain_ActivityUnidoc sets in its onCreate, so on a
        // 1080-pixel screen each of the two columns is 1080 / 2 - 10 = 530 pixels.
        gridView.setColumnWidth(DMain_ActivityUnidoc.screenWidth / 2 - 10);
        backButton.setOnClickListener(new ImageBackClickListener(this));
        gridView.setAdapter(new ImagesviewItemAdapterdoc(this, this.folderPosition));
        gridView.setOnItemClickListener(new ImageSelectListener(this));
        // On recreation the index saved in onSaveInstanceState wins. Otherwise it comes from the
        // "position" extra, and it becomes -1 when the intent has no extras at all.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                this.folderPosition = -1;
            } else {
                this.folderPosition = extras.getInt("position");
                Log.d("FoderPosition", Integer.toString(this.folderPosition));
            }
        } else {
            this.folderPosition = (Integer) savedInstanceState.getSerializable("position");
        }
        this.adapter = new ImagesviewItemAdapterdoc(this, this.folderPosition);
        gridView.setAdapter(this.adapter);
        this.ivRestore = (FloatingActionButton) findViewById(R.id.ivRestore);
        this.ivRestore.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With nothing selected, the user gets a toast and no task is started.
                if (DImageView_ActivityUnidoc.selectedItems.isEmpty()) {
                    Toast.makeText(DImageView_ActivityUnidoc.this.getBaseContext(),
                            "Please select images to restore !", Toast.LENGTH_LONG).show();
                    return;
                }
                // execute() returns at once and the task runs on its own, so the toast below
                // appears while the restore is still in progress.
                new RecovefileAsyncdoc(DImageView_ActivityUnidoc.this.getBaseContext(), DImageView_ActivityUnidoc.this.folderPosition, DImageView_ActivityUnidoc.selectedItems,
                        DImageView_ActivityUnidoc.this).execute();
                Toast.makeText(DImageView_ActivityUnidoc.this.getBaseContext(), "Restore Your Data in Folder !", Toast.LENGTH_LONG).show();

            }
        });
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("position", this.folderPosition);
    }

    class ImageBackClickListener implements View.OnClickListener {
        final DImageView_ActivityUnidoc activity;

        ImageBackClickListener(DImageView_ActivityUnidoc activity) {
            this.activity = activity;
        }

        public void onClick(View v) {
            this.activity.finish();
        }
    }


    class ImageSelectListener implements AdapterView.OnItemClickListener {
        final DImageView_ActivityUnidoc activity;

        ImageSelectListener(DImageView_ActivityUnidoc activity) {
            this.activity = activity;
        }

        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            View checkView = view.findViewById(R.id.ivFileSelected);

            // The Integer value is looked up first and then removed by its index. Calling
            // remove(position) directly would pick the int overload and remove by index instead.
            // For example, with [5, 2] a tap on 2 finds index 1 and removes it, leaving [5].
            if (selectedItems.contains(position)) {
                selectedItems.remove(selectedItems.indexOf(position));
                checkView.setBackgroundResource(android.R.color.transparent);
            } else {
                selectedItems.add(position);
                checkView.setBackgroundResource(R.drawable.selected);
            }

            // Refreshing the grid runs getView again, which redraws every mark from selectedItems.
            this.activity.adapter.notifyDataSetChanged();
        }
    }

    public class ImagesviewItemAdapterdoc extends BaseAdapter {
        Context context;
        int folderIndex;

        ImagesviewItemAdapterdoc(Context context, int folder) {
            this.context = context;
            this.folderIndex = folder;
        }

        /**
         * Decodes in RGB_565 (2 bytes per pixel) at the sample size from detectImageScaleRatio.
         * Any exception is printed and null is returned.
         */
        public Bitmap decodeImageForPreview(File file) {
            Bitmap b = null;
            try {
                InputStream is = new FileInputStream(file);
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inPreferredConfig = Bitmap.Config.RGB_565;
                // BitmapFactory treats a sample size below 1 as 1, so the 0 returned on failure
                // decodes the image at full size.
                o.inSampleSize = detectImageScaleRatio(file);
                b = BitmapFactory.decodeStream(is, null, o);
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return b;
        }

        /**
         * Reads only the image bounds and divides the longer side by the cell width. For example,
         * a 2000x1500 image with a cell width of 500 gives 4. If the file cannot be read, the
         * result stays 0.
         */
        public int detectImageScaleRatio(File file) {
            int scale = 0;
            try {
                InputStream is = new FileInputStream(file);
                BitmapFactory.Options o = new BitmapFactory.Options();
                // Bounds-only decoding fills outWidth and outHeight without allocating pixels.
                o.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(is, null, o);
                is.close();
                if (o.outHeight >= o.outWidth) {
                    scale = (int) Math.floor(o.outHeight / DImagesHeightAdjusterUni.CellWidth);
                } else {
                    scale = (int) Math.floor(o.outWidth / DImagesHeightAdjusterUni.CellWidth);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return scale;
        }

        public int getCount() {
            // The item count is the size of the file list stored under the folder key at
            // folderIndex.
            return DImagesFilesCollecterUnidoc.organizedByFolder.get(DImagesFilesCollecterUnidoc.hashMapKeys.get(this.folderIndex)).size();
        }

        public Object getItem(int i) {
            return DImagesFilesCollecterUnidoc.organizedByFolder.get(DImagesFilesCollecterUnidoc.hashMapKeys.get(this.folderIndex)).get(i);
        }

        public long getItemId(int i) {
            // Every item reports id 0.
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views are reused, so every field below has to be set again on each call.
            if (convertView == null) {
                convertView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.image_activity_grid_item, parent, false);
            }
            ImageView imagePreview = (ImageView) convertView.findViewById(R.id.imagepreview);
            ImageView ivFileType = (ImageView) convertView.findViewById(R.id.ivFileType);
            View checkView = convertView.findViewById(R.id.ivFileSelected);

            // Setting the mark in both branches keeps a recycled view from showing the previous
            // item's selection.
            if (selectedItems.contains(position)) {
                checkView.setBackgroundResource(R.drawable.selected);
            } else {
                checkView.setBackgroundResource(android.R.color.transparent);
            }

            String filename = DImagesFilesCollecterUnidoc.organizedByFolder.get(DImagesFilesCollecterUnidoc.hashMapKeys.get(this.folderIndex)).get(position).getName().toLowerCase();
            // The name is lowercased, so extensions get their icon in any case. Anything other
            // than .doc, .txt or .pdf gets the placeholder.
            if (filename.endsWith(".doc") && Pattern.compile("(.*)((\\.(doc))$)", Pattern.CASE_INSENSITIVE).matcher(filename).matches()) {
                imagePreview.setImageResource(R.drawable.doc);
            } else if (filename.endsWith(".txt") && Pattern.compile("(.*)((\\.(txt))$)", Pattern.CASE_INSENSITIVE).matcher(filename).matches()) {
                imagePreview.setImageResource(R.drawable.txt);
            } else if (filename.endsWith(".pdf") && Pattern.compile("(.*)((\\.(pdf))$)", Pattern.CASE_INSENSITIVE).matcher(filename).matches()) {
                imagePreview.setImageResource(R.drawable.pdf1);
            } else {
                imagePreview.setImageResource(R.drawable.no_image);
            }
            return convertView;
        }
    }
}
