/*
 * An AsyncTask that searches a list of root directories for .doc, .txt and .pdf files.
 * onPreExecute clears the shared collections in DImagesFilesCollecterUnidoc and shows a progress
 * dialog. doInBackground walks each root recursively into foundFiles. onPostExecute then sorts
 * those files on the main thread, groups them by parent folder name into organizedByFolder and
 * hashMapKeys, and five seconds later opens DMain_ActivityUnidoc and dismisses the dialog.
 */
package com.obletia.recoverdeletedallfiles.document;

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

public class DSearchAllFileUnidoc extends AsyncTask<Void, Integer, Void> {
    Activity activity;
    Context context;
    private ProgressDialog mDialog;
    ArrayList<String> searchPaths;

    public DSearchAllFileUnidoc(ArrayList<String> paths, Activity activity, Context ctx) {
        this.searchPaths = paths;
        this.activity = activity;
        this.context = ctx;
    }

    protected Void doInBackground(Void... params) {
        // Each root starts with hidden set to false; hidden only turns on deeper in the walk.
        for (int x = 0; x < this.searchPaths.size(); x++) {
            searchFiles(this.searchPaths.get(x), false);
        }
        return null;
    }

    protected void onPostExecute(Void result) {
        File[] files = new File[DImagesFilesCollecterUnidoc.foundFiles.size()];
        DImagesFilesCollecterUnidoc.foundFiles.toArray(files);
        // Files are grouped in sorted order, so each folder list and the first-seen order of
        // hashMapKeys follow DImagesComparatorUnidoc.
        files = sortFiles(files);
        // Group found files by the name of their parent folder
        for (int i = 0; i < files.length; i++) {
            String[] parts = files[i].getAbsolutePath().split("/");
            // The key is the second-to-last path segment. For example,
            // /storage/emulated/0/Docs/a.pdf gives "Docs", so folders with the same name in
            // different places share one group.
            String key = parts[parts.length - 2];
            if (DImagesFilesCollecterUnidoc.organizedByFolder.containsKey(key)) {
                DImagesFilesCollecterUnidoc.organizedByFolder.get(key).add(files[i]);
            } else {
                ArrayList<File> newFileList = new ArrayList<File>();
                newFileList.add(files[i]);
                // A key is added only when it is first seen, so its index in hashMapKeys stays
                // fixed and can serve as the folder position used by the grids.
                DImagesFilesCollecterUnidoc.hashMapKeys.add(key);
                DImagesFilesCollecterUnidoc.organizedByFolder.put(key, newFileList);
            }
        }

        // onPostExecute runs on the main thread, so this Handler posts to the main looper and the
        // runnable fires 5000 ms later.
        new Handler().postDelayed(new LaunchMainRunnable(this), 5000);
    }

    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    File[] sortFiles(File[] files) {
        List<File> l = new ArrayList<File>();
        for (File i : files) {
            l.add(i);
        }
        try {
            // If the comparator throws, the exception is printed and the files come back in their
            // current list order.
            Collections.sort(l, new DImagesComparatorUnidoc());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return l.toArray(new File[l.size()]);
    }

    public ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        try {
            // A BadTokenException, thrown when the context has no window that can host a dialog,
            // is ignored here.
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
        }
        dialog.setCancelable(false);
        // The layout is set after show(), so it replaces the one ProgressDialog installs when it
        // is first shown.
        dialog.setContentView(R.layout.save_progressdialog_uni);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setMessage("Finding  Your Data.. Please Wait....");
        return dialog;
    }

    protected void onPreExecute() {
        super.onPreExecute();
        // Results from any earlier run are cleared before the new search starts.
        DImagesFilesCollecterUnidoc.hashMapKeys.clear();
        DImagesFilesCollecterUnidoc.organizedByFolder.clear();
        DImagesFilesCollecterUnidoc.foundFiles.clear();
        this.mDialog = createProgressDialog(this.context);
        this.mDialog.show();
    }

    public void searchFiles(String directoryName, boolean hidden) {
        // listFiles returns null for a path that is not a readable directory, and such a path is
        // skipped.
        File[] filesArray = new File(directoryName).listFiles();
        if (filesArray != null) {
            // A .nomedia file marks the folder and everything below it as hidden
            if (new File(directoryName + "/.nomedia").exists()) {
                hidden = true;
            }
            // Sorting makes the walk order, and with it the order of foundFiles, follow the
            // comparator.
            filesArray = sortFiles(filesArray);
            for (File file : filesArray) {
                if (file.isFile()) {
                    String filename = file.getName().toLowerCase();
                    // A file is added only if its lowercased name ends in .doc, .txt or .pdf and
                    // it is not already present. The hidden flag can stand in for the pattern
                    // match but not for the extension check. The contains check scans the whole
                    // list.
                    if ((filename.endsWith(".doc") || filename.endsWith(".txt") || filename.endsWith(".pdf")) && ((Pattern.compile("(.*)((\\.(doc||txt||pdf))$)", Pattern.CASE_INSENSITIVE).matcher(filename).matches() || hidden) && !DImagesFilesCollecterUnidoc.foundFiles.contains(file))) {
                        DImagesFilesCollecterUnidoc.foundFiles.add(file);
                    }
                }
                if (file.isDirectory()) {
                    // A folder whose name starts with a dot, and every folder below a hidden one,
                    // is searched with hidden set to true, so the flag carries down the tree.
                    if (Pattern.compile("(^\\.)(.*)", Pattern.CASE_INSENSITIVE).matcher(file.getName()).matches() || hidden) {
                        searchFiles(file.getAbsolutePath(), true);
                    } else {
                        searchFiles(file.getAbsolutePath(), false);
                    }
                }
            }
        }
    }

    class LaunchMainRunnable implements Runnable {
        final DSearchAllFileUnidoc searchTask;

        LaunchMainRunnable(DSearchAllFileUnidoc searchTask) {
            this.searchTask = searchTask;
        }

        public void run() {
            // searchTask is this same task, so the activity and the context both come from the
            // constructor arguments.
            DSearchAllFileUnidoc.this.context.startActivity(new Intent(this.searchTask.activity, DMain_ActivityUnidoc.class));
            // The progress dialog stays up until the main activity has been started.
            this.searchTask.mDialog.dismiss();
        }
    }
}
