/*
 * Runs a document restore off the main thread. doInBackground turns the folder position into its
 * key in DImagesFilesCollecterUnidoc and copies each selected file of that folder into
 * RecoverData. It inserts a media store row for each copy that succeeded. onPostExecute then
 * reports the outcome on the main thread. The selected items are indexes into that folder's file
 * list, so the collector must still hold the scan they were picked from. A failed copy does not
 * stop the rest; it only sets failed, and that turns the closing dialog into a toast.
 */
package com.obletia.recoverdeletedallfiles.document;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

/**
 * Copies the selected documents of one collected folder into RecoverData on external storage under
 * their own names, adds a media store row for each copy, then shows the restore dialog, or a message
 * when a copy failed.
 */
public class RecovefileAsyncdoc extends AsyncTask<Void, Integer, Void> {
    Context context;
    int folderPosition;
    /**
     * Positions within the chosen folder's file list, not indexes into foundFiles.
     */
    ArrayList<Integer> selectedItems;
    Activity activity;
    /**
     * Set on the worker thread and read in onPostExecute; AsyncTask makes background writes
     * visible to onPostExecute, so no extra locking is needed.
     */
    boolean failed;

    RecovefileAsyncdoc(Context context, int folderPosition, ArrayList<Integer> selectedItems, Activity activity) {
        this.context = context;
        this.folderPosition = folderPosition;
        this.selectedItems = selectedItems;
        this.activity = activity;
    }

    protected Void doInBackground(Void... params) {
        transferAllFiles();
        return null;
    }

    protected void onPostExecute(Void result) {
        if (this.failed) {
            Toast.makeText(this.activity, "Some files could not be restored !", Toast.LENGTH_LONG).show();
            return;
        }
        DCheckRestoreDialogUnidoc dialog = new DCheckRestoreDialogUnidoc(this.activity);
        dialog.show();
        // Applied to the window after show, so the dialog wraps its content.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public void transferAllFiles() {
        String key = DImagesFilesCollecterUnidoc.hashMapKeys.get(this.folderPosition);
        // The trailing slash lets the media store path below be built by plain concatenation.
        String toFolder = Environment.getExternalStorageDirectory().getPath() + "/RecoverData/";
        File folder = new File(toFolder);
        // An existing folder is reused, so files from earlier restores stay beside the new ones.
        if (!folder.exists()) {
            folder.mkdir();
        }
        for (Integer index : this.selectedItems) {
            File currentFile = DImagesFilesCollecterUnidoc.organizedByFolder.get(key).get(index);
            try {
                // The copy keeps the source name; an existing file of that name is overwritten,
                // because FileOutputStream truncates it.
                transferFile(currentFile, new File(toFolder, currentFile.getName()));
                ContentValues values = new ContentValues();
                // Inserted only after the copy returned, so a failed copy leaves no media row.
                values.put(MediaStore.MediaColumns.DATA, toFolder + currentFile.getName());
                this.context.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
            } catch (IOException e) {
                e.printStackTrace();
                this.failed = true;
            }
        }
    }

    public void transferFile(File sourceFile, File targetFile) throws IOException {
        try (FileInputStream inStream = new FileInputStream(sourceFile);
             FileOutputStream outStream = new FileOutputStream(targetFile)) {
            FileChannel inChannel = inStream.getChannel();
            // Asks for the source's whole length from position 0. Try-with-resources closes both
            // streams, and with them their channels, even when the copy throws.
            inChannel.transferTo(0, inChannel.size(), outStream.getChannel());
        }
    }
}
