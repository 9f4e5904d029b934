/*
 * Scans directory trees in the background for .mp4, .3gp and .avi files, then groups them by
 * parent folder name in the static collections of DImagesFilesCollecterUnivideo. onPreExecute
 * clears foundFiles, hashMapKeys and organizedByFolder and shows a progress dialog. doInBackground
 * walks each root path recursively and adds matches to foundFiles, and onPostExecute sorts that
 * list and builds the folder map from it. Five seconds later a posted runnable starts
 * DMain_ActivityUnivideo and dismisses the dialog.
 */
package com.obletia.recoverdeletedallfiles.videos;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.WindowManager;

import com.obletia.recoverdeletedallfiles.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class DSearchAllFileUnivideo extends AsyncTask<Void, Integer, Void> {
    private ProgressDialog mDialog;
    Context context;
    ArrayList<String> paths;
    Activity activity;

    public DSearchAllFileUnivideo(ArrayList<String> paths, Activity activity,
                                     Context c) {
        this.paths = paths;
        this.activity = activity;
        this.context = c;
    }


    protected Void doInBackground(Void... params) {
        // Roots are scanned in order and all feed the same foundFiles list, so a file reached from
        // two roots is kept once.
        for (int i = 0; i < paths.size(); i++) {
            searchFiles(paths.get(i), false);
        }
        return null;
    }


    protected void onPostExecute(Void result) {
        // Runs on the main thread, so the shared map is built here and not while the scan is
        // running.
        File[] files=new File[DImagesFilesCollecterUnivideo.foundFiles.size()];
        DImagesFilesCollecterUnivideo.foundFiles.toArray(files);
       File[] sorted=sortFiles(files);
        for (int i = 0; i < sorted.length; i++) {
            String[] splited = sorted[i].getAbsolutePath().split("/");
            // The key is the parent folder's name, not its path. For
            // "/storage/emulated/0/DCIM/Camera/a.mp4" the second-last part is "Camera", so files
            // from two different folders both named Camera end up in one list.
            String keyHashMap = splited[splited.length - 2];


            if (DImagesFilesCollecterUnivideo.organizedByFolder.containsKey(keyHashMap)) {
                DImagesFilesCollecterUnivideo.organizedByFolder.get(keyHashMap).add(sorted[i]);

            } else {
                ArrayList<File> newFileList = new ArrayList<File>();
                newFileList.add(sorted[i]);
                // Each key is appended once, on first sight, so hashMapKeys keeps the order in
                // which folders first appear in the sorted list, and grid positions index into it.
                DImagesFilesCollecterUnivideo.hashMapKeys.add(keyHashMap);
                DImagesFilesCollecterUnivideo.organizedByFolder.put(keyHashMap, newFileList);

            }
        }

        // Handler() binds to the current thread's looper, here the main thread, so the runnable
        // runs on the UI thread after 5000 ms.
        new Handler().postDelayed(new DismissDialogRunnable(this), 5000);

    }

    class DismissDialogRunnable implements Runnable {
        final DSearchAllFileUnivideo task;

        DismissDialogRunnable(DSearchAllFileUnivideo task) {
            this.task = task;
        }

        @Override
        public void run() {


            Intent a = new Intent(task.activity, DMain_ActivityUnivideo.class);

            task.context.startActivity(a);


            task.mDialog.dismiss();
        }
    }

    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);


    }


    /**
     * Copies the array into a list and sorts it with DImagesComparatorUnivideo. If sorting throws,
     * the exception is printed and the list is returned as it stands.
     */
    File[] sortFiles(File[] list) {
        List<File> arrayfileLayer = new ArrayList<>();

        for (File file : list) {
            arrayfileLayer.add(file);
        }
        try {
            Collections.sort(arrayfileLayer, new DImagesComparatorUnivideo());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayfileLayer.toArray(new File[arrayfileLayer.size()]);
    }

    public ProgressDialog createProgressDialog(Context mContext) {

        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            // show() is attempted first, and a BadTokenException is ignored so that setup
            // continues and a dialog is still returned.
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.save_progressdialog_uni);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setMessage("Finding  Your Data.. Please Wait....");
        return dialog;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Clearing all three shared collections makes each scan replace the previous results
        // instead of adding to them.
        DImagesFilesCollecterUnivideo.hashMapKeys.clear();
        DImagesFilesCollecterUnivideo.organizedByFolder.clear();
        DImagesFilesCollecterUnivideo.foundFiles.clear();
        mDialog = createProgressDialog(context);

        mDialog.show();
    }

    public void searchFiles(String path, boolean isHidden) {

        File dir = new File(path);
        File[] listFile = dir.listFiles();

        // listFiles returns null when the path is not a readable directory, and such a path is
        // skipped.
        if (listFile != null) {
            File nomedia = new File(path + "/.nomedia");
            // A .nomedia file marks this folder as hidden, and the flag is passed down to every
            // subfolder.
            if (nomedia.exists()) {
                isHidden = true;
            }
            File[] sorted = sortFiles(listFile);
            for (int i = 0; i < sorted.length; i++) {
                if (sorted[i].isFile()) {
                    String fName = sorted[i].getName().toLowerCase();
                    // The name is lowercased, so extensions pass this check in any case.
                    if (fName.endsWith(".mp4") || fName.endsWith(".3gp") || fName.endsWith(".avi") ) {
                        if (Pattern
                                .compile(
                                        "(.*)((\\.(mp4||3gp||avi))$)",
                                        Pattern.CASE_INSENSITIVE)
                                .matcher(fName).matches()
                                || isHidden) {
                            // File equality compares paths, so a file reached twice is added once.
                            if (!DImagesFilesCollecterUnivideo.foundFiles.contains(sorted[i])) {
                                DImagesFilesCollecterUnivideo.foundFiles.add(sorted[i]);
                            }
                        }
                    }
                }
                if (sorted[i].isDirectory()) {
                    // A folder whose name starts with a dot, such as ".thumbs", is searched as
                    // hidden, and so is any folder below a hidden one.
                    if (Pattern
                            .compile("(^\\.)(.*)",
                                    Pattern.CASE_INSENSITIVE)
                            .matcher(sorted[i].getName()).matches()
                            || isHidden) {
                        searchFiles(sorted[i].getAbsolutePath(), true);
                    } else {
                        searchFiles(sorted[i].getAbsolutePath(), false);
                    }
                }
            }
        }
    }


}
