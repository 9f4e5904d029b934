/*
 * Scans each given root path in the background for .mp3, .ogg and .wav files, then groups them by
 * parent folder for the audio screens. onPreExecute clears the shared collector lists and shows a
 * non-cancelable progress dialog, and doInBackground fills foundFiles recursively. onPostExecute
 * sorts the results and builds hashMapKeys and organizedByFolder in first-seen order. After a
 * 5-second delay it opens DMain_ActivityUniaudio and dismisses the dialog.
 */
package com.obletia.recoverdeletedallfiles.audio;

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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DSearchAllFileUniaudio extends AsyncTask<Void, Integer, Void> {

	ArrayList<String> paths;
	Activity activity;
	Context context;

	private ProgressDialog mDialog;

	public DSearchAllFileUniaudio(ArrayList<String> paths, Activity activity,
			Context context) {
		this.paths = paths;
		this.activity = activity;
		this.context = context;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Roots are scanned in list order, and each one starts with the hidden flag cleared.
		for (int i = 0; i < paths.size(); i++) {
			searchFiles(paths.get(i), false);
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {

		File toBeSortedFiles[] = new File[DImagesFilesCollecterUniaudio.foundFiles
				.size()];
		DImagesFilesCollecterUniaudio.foundFiles.toArray(toBeSortedFiles);
		toBeSortedFiles = sortFiles(toBeSortedFiles);
		for (int searchedImages = 0; searchedImages < toBeSortedFiles.length; searchedImages++) {

			String[] keyParts = toBeSortedFiles[searchedImages]
					.getAbsolutePath().split("/");
			// The second-to-last path segment is the parent folder name: /sdcard/Music/a.mp3
			// splits into "", sdcard, Music and a.mp3, which gives Music. Folders with the same
			// name in different places share one key.
			String folderName = keyParts[keyParts.length - 2];

			if (DImagesFilesCollecterUniaudio.organizedByFolder
					.containsKey(folderName)) {
				DImagesFilesCollecterUniaudio.organizedByFolder.get(folderName)
						.add(toBeSortedFiles[searchedImages]);
			} else {
				ArrayList<File> newFolderKey = new ArrayList<File>();
				newFolderKey.add(toBeSortedFiles[searchedImages]);

				// hashMapKeys keeps folder names in the order they first appear in the sorted
				// list, and the screens index it by grid position.
				DImagesFilesCollecterUniaudio.hashMapKeys.add(folderName);

				DImagesFilesCollecterUniaudio.organizedByFolder.put(folderName,
						newFolderKey);
			}
		}

			Handler handler = new Handler();
			// The Handler binds to the main thread, where onPostExecute runs, so the dialog stays
			// up five seconds before the next screen opens.
			handler.postDelayed(new DelayedStartRunnable(this), 5000);
			

	}

	private class DelayedStartRunnable implements Runnable {
		final DSearchAllFileUniaudio task;

		DelayedStartRunnable(DSearchAllFileUniaudio task) {
			this.task = task;
		}

		public void run() {
			context.startActivity(new Intent(activity,
					DMain_ActivityUniaudio.class));
			// The dialog made in onPreExecute is dismissed only after the next screen has been
			// started.
			mDialog.dismiss();
				}
	}


	@Override
	protected void onProgressUpdate(Integer... progressStateIndex) {
		super.onProgressUpdate(progressStateIndex);
	}

	// returns the files ordered by DImagesComparatorUniaudio
	File[] sortFiles(File[] file) {
		List<File> fileList = new ArrayList<File>();
		for (File fileName : file) {
			fileList.add(fileName);
		}

		try {
			// If sorting throws, the error is printed and the list is still returned.
			Collections.sort(fileList, new DImagesComparatorUniaudio());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return fileList.toArray(new File[fileList.size()]);
	}

	public ProgressDialog createProgressDialog(Context context) {
		ProgressDialog dialog = new ProgressDialog(context);
		// show can throw BadTokenException when the context's window is gone; the exception is
		// swallowed and setup continues.
		try {
			dialog.show();
		} catch (WindowManager.BadTokenException e) {

		}
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.save_progressdialog_uni);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		dialog.setMessage("Finding  Your Data.. Please Wait....");
		return dialog;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// All three shared collections are cleared first so that results from an earlier scan do
		// not mix into this one.
		DImagesFilesCollecterUniaudio.hashMapKeys.clear();
		DImagesFilesCollecterUniaudio.organizedByFolder.clear();
		DImagesFilesCollecterUniaudio.foundFiles.clear();
		mDialog = createProgressDialog(context);
		mDialog.show();
	}

	public void searchFiles(final String rootPath, boolean nomedia) {
		// hidden is true when the caller passed true or when this folder contains a .nomedia file,
		// and it carries into every subfolder.
		boolean hidden = nomedia;
		File root = new File(rootPath);
		File[] files = root.listFiles();

		if (files != null) {
			if (new File(rootPath + "/.nomedia").exists()) {
				hidden = true;
			}

			// Entries are visited in DImagesComparatorUniaudio order.
			for (final File file : sortFiles(files)) {

				if (file.isFile()) {
					final String fileName = file.getName().toLowerCase();
					// The check runs on the lowercased name, so Song.MP3 is also collected.
					if (fileName.endsWith(".mp3") || fileName.endsWith(".ogg")
							|| fileName.endsWith(".wav")) {
						final Pattern p = Pattern.compile(
								"(.*)((\\.(mp3||ogg||wav))$)",
								Pattern.CASE_INSENSITIVE);
						Matcher matcher = p.matcher(fileName);
						if (matcher.matches() || hidden) {
							// The contains check keeps the same File from being added twice when
							// the root paths overlap.
							if (!DImagesFilesCollecterUniaudio.foundFiles
									.contains(file)) {
								DImagesFilesCollecterUniaudio.foundFiles
										.add(file);
							}
						}
					}
				}
				if (file.isDirectory()) {
					// hidden folders and folders below a .nomedia are searched with the flag set
					final Pattern folderPattern = Pattern.compile("(^\\.)(.*)",
							Pattern.CASE_INSENSITIVE);
					Matcher folderMatcher = folderPattern.matcher(file
							.getName());
					// Both branches recurse, so every subfolder is searched and only the flag
					// passed down differs; for example, .cache under a visible folder is searched
					// with true.
					if (!folderMatcher.matches() || hidden) {
						searchFiles(file.getAbsolutePath(), hidden);
					} else {
						searchFiles(file.getAbsolutePath(), true);
					}
				}
			}
		}
	}

}
