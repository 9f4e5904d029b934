package com.obletia.recoverdeletedallfiles.audio;

import android.app.Activity;
import android.content.ContentResolver;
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
 * Runs off the UI thread: copies the selected files of one collected folder into RecoverData on
 * external storage, adds a media store row for each copy, then shows the restore dialog, or a
 * message when a copy failed.
 */
public class RecovefileAsyncaudio extends AsyncTask<Void, Integer, Void> {
    Context context;
    int folderPosition;
    ArrayList<Integer> selectedIndexes;
    Activity activity;
    boolean failed;

    RecovefileAsyncaudio(Context context, int folderPosition, ArrayList<Integer> selectedIndexes, Activity activity){
        this.context=context;
        this.folderPosition=folderPosition;
        this.selectedIndexes=selectedIndexes;
        this.activity=activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        transferAllImages();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Runs on the UI thread once every selection has been tried, including failed ones.
        if (failed) {
            Toast.makeText(activity, "Some files could not be restored !", Toast.LENGTH_LONG).show();
            return;
        }
        DCheckRestoreDialogUniaudio dg = new DCheckRestoreDialogUniaudio(activity);
        dg.show();
        dg.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

    }

    public void transferAllImages() {
        // folderPosition indexes hashMapKeys. The key found there selects a list in
        // organizedByFolder, and selectedIndexes are positions in that list.
        String folder = DImagesFilesCollecterUniaudio.hashMapKeys.get(folderPosition);
        String toFolder = Environment.getExternalStorageDirectory().getPath() + "/RecoverData/";
        File f = new File(toFolder);
        // mkdir creates only the last path level, so the external storage root must already exist.
        if (!f.exists()) {
            f.mkdir();
        }
        for (int i=0; i< selectedIndexes.size(); i++) {
            File currentFile = DImagesFilesCollecterUniaudio.organizedByFolder.get(folder).get(selectedIndexes.get(i));
            String name = currentFile.getName();
            int nameEnd = name.lastIndexOf(".");
            String type = name.substring(nameEnd).toLowerCase();
            name = name.substring(0, nameEnd);
            try {
                // The target name is the base name plus the lower-cased extension with its dot, so
                // "song.mp3" is written as "song.mp3".
                transferImage(currentFile, new File(toFolder, name + type));

                ContentResolver resolver = this.context.getContentResolver();
                ContentValues values = new ContentValues();
                if(type.equals(".mp3")){
                    values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");
                }
                if(type.equals(".ogg")){
                    values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/ogg");
                }
                if(type.equals(".wav")){
                    values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/x-wav");
                }
                // DATA holds the absolute path of the copy, and the row goes into the audio
                // collection.
                values.put(MediaStore.MediaColumns.DATA, toFolder + name + type);
                resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            }catch(IOException e){
                e.printStackTrace();
                failed = true;
            }
        }
    }

    public void transferImage(File sourceFile, File targetFile) throws IOException{
        try (FileInputStream inStream = new FileInputStream(sourceFile);
             FileOutputStream outStream = new FileOutputStream(targetFile)) {
            FileChannel inChannel = inStream.getChannel();
            FileChannel outChannel = outStream.getChannel();
            // Copies from offset 0 up to the source's size at this moment. Opening the output stream
            // creates or truncates the target. Both streams are closed, also when the copy fails.
            inChannel.transferTo(0, inChannel.size(), outChannel);
        }
    }


}
