package com.obletia.recoverdeletedallfiles.videos;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.WindowManager;
import android.widget.Toast;

import com.obletia.recoverdeletedallfiles.document.DCheckRestoreDialogUnidoc;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

/**
 * Copies the selected files of one folder into RecoverData on external storage and registers each
 * copy with MediaStore. When done, it shows the restore dialog, or a message when a copy failed.
 */
public class RecovefileAsyncvideo extends AsyncTask<Void, Integer, Void> {

	Context context;
	int folderPosition;
	ArrayList<Integer> selectedIndexes;
	Activity activity;
	boolean failed;

	/**
	 * The selection list is the activity's live list, so changing the selection while the task
	 * runs changes what gets copied.
	 */
	RecovefileAsyncvideo(Context context, int fPosition,
						 ArrayList<Integer> selectedIndexes, Activity activity) {
		this.context = context;
		this.folderPosition = fPosition;
		this.selectedIndexes = selectedIndexes;
		this.activity = activity;
	}



	protected Void doInBackground(Void... params) {
		transferAllImages();
		return null;
	}

	protected void onPostExecute(Void result) {
		if (failed) {
			Toast.makeText(activity, "Some files could not be restored !", Toast.LENGTH_LONG).show();
			return;
		}
		DCheckRestoreDialogUnidoc mRestoreDialog = new DCheckRestoreDialogUnidoc(activity);
		mRestoreDialog.show();
		mRestoreDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
	}

	public void transferAllImages() {
		String key = DImagesFilesCollecterUnivideo.hashMapKeys.get(folderPosition);
		String destinationFolder = Environment.getExternalStorageDirectory().getPath() + "/RecoverData/";
		File dirTest = new File(destinationFolder);
		if (!dirTest.exists()) {
			// mkdir creates only the last path level, and its result is not checked. If the folder
			// is missing, each copy fails with an IOException that is caught below.
			dirTest.mkdir();
		}
		for (int i = 0; i < selectedIndexes.size(); i++) {
			File tmpFile = DImagesFilesCollecterUnivideo.organizedByFolder.get(key).get(selectedIndexes.get(i));
			String name= tmpFile.getName();
			int j = name.lastIndexOf(".");

			// The lowercased extension is appended to the base name. For example, "clip.mp4"
			// stays "clip.mp4".
			String extension = name.substring(j).toLowerCase();
			name = name.substring(0, j);

			try {
				transferImage(
						tmpFile, new File(destinationFolder, name + extension)
				);
				ContentResolver contentResolver = context.getContentResolver();
				ContentValues values = new ContentValues();
				if(extension.equals(".mp4")) {
					values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
				}
				if(extension.equals(".3gp")) {
					values.put(MediaStore.Video.Media.MIME_TYPE, "video/3gp");
				}

				values.put(MediaStore.MediaColumns.DATA, destinationFolder + name + extension);
				contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
			} catch (IOException e) {
				e.printStackTrace();
				failed = true;
			}
		}
	}

	/**
	 * Copies the whole file through channels. An existing file at the destination is overwritten.
	 * Both streams are closed, also when the copy fails.
	 */
	public void transferImage(File from, File to) throws IOException {
		try (FileInputStream inStream = new FileInputStream(from);
			 FileOutputStream outStream = new FileOutputStream(to)) {

			FileChannel inChannel = inStream.getChannel();
			FileChannel outChannel = outStream.getChannel();
			inChannel.transferTo(0, inChannel.size(), outChannel);
		}
	}


}
