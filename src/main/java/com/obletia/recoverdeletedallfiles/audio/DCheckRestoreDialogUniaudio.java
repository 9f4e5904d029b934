/*
 * Builds a title-less dialog from the recover layout whose check button only dismisses it. The
 * separate openFolder method asks the system to pick content from the RecoverData folder on
 * external storage.
 */
package com.obletia.recoverdeletedallfiles.audio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.obletia.recoverdeletedallfiles.R;

import java.io.File;

public class DCheckRestoreDialogUniaudio extends Dialog implements View.OnClickListener {
	public Activity mactivity;
	public Dialog dialog;
	public TextView restoreLocation;
	public TextView btncheck;

	public DCheckRestoreDialogUniaudio(Activity activity) {
		super(activity);
		this.mactivity = activity;
	}

	@Override
	public void onClick(View v) {
		// Every click routed here closes the dialog; only the check button is wired to this
		// listener in onCreate.
		this.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dailog_recover_uni);

		btncheck = (TextView) findViewById(R.id.check_butt);
		restoreLocation = (TextView) findViewById(R.id.restorefolder);
        btncheck.setOnClickListener(this);

	}

	public void openFolder() {
	
		File file = new File(Environment.getExternalStorageDirectory().getPath()
				+ "/RecoverData/");
		// A file Uri with a wildcard type lets any app that handles content picking respond; the
		// activity, not the dialog, starts it.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT );
		Uri uri = Uri.fromFile(file);
		intent.setDataAndType(uri,"*/*");
		mactivity.startActivity(intent);
	}
}
