/*
 * A title-less dialog on a host activity that shows the recover layout, and tapping its check
 * button dismisses it. openFolder separately asks the system, through the stored activity, to pick
 * content starting at the RecoverData folder on external storage.
 */
package com.obletia.recoverdeletedallfiles.document;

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

public class DCheckRestoreDialogUnidoc extends Dialog implements android.view.View.OnClickListener {

    public TextView btncheck;
    public Activity mactivity;
    public TextView restoreLocation;
    public Dialog dialog;

    public DCheckRestoreDialogUnidoc(Activity activity) {
        super(activity);
        this.mactivity = activity;

    }

    /**
     * Every click routed here dismisses the dialog.
     */
    public void onClick(View view) {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView below, because Android
        // refuses window features once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dailog_recover_uni);

        btncheck = (TextView) findViewById(R.id.check_butt);
        restoreLocation = (TextView) findViewById(R.id.restorefolder);

        // The listener is the dialog itself, so a tap on the check button runs onClick and
        // dismisses the dialog.
        btncheck.setOnClickListener(this);

    }

    public void openFolder() {
        String recoverPath = Environment.getExternalStorageDirectory().getPath() + "/RecoverData/";
        File fileRecover = new File(recoverPath);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setDataAndType(Uri.fromFile(fileRecover), "*/*");
        mactivity.startActivity(intent);
    }
}
