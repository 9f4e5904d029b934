/*
 * Shows the menu, asks for whichever contacts and storage permissions are not yet granted, and
 * sends each button on to its screen. The audio, video and document buttons each start a scan task
 * over a one-entry list holding the external storage root, passing this activity as both of the
 * other arguments. AudioRecoveryTest shows what the audio task then does: a progress dialog comes
 * up at once, and after five seconds it is dismissed and the folder screen starts. The contacts
 * button opens DeletedContacts directly. Permission requests are made only on API 23 and up.
 */
package com.obletia.recoverdeletedallfiles;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.obletia.recoverdeletedallfiles.audio.DSearchAllFileUniaudio;
import com.obletia.recoverdeletedallfiles.contact.DeletedContacts;
import com.obletia.recoverdeletedallfiles.document.DSearchAllFileUnidoc;
import com.obletia.recoverdeletedallfiles.videos.DSearchAllFileUnivideo;

import java.util.ArrayList;

/**
 * The menu: each button scans external storage for one kind of file, or opens the deleted
 * contacts.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Package-visible; Flow.menu grants exactly this set. The order matters: onCreate requests the
     * missing ones in this order. For example, with READ_CONTACTS and WRITE_EXTERNAL_STORAGE
     * granted it asks for WRITE_CONTACTS, then READ_EXTERNAL_STORAGE.
     */
    static final String[] PERMISSIONS = {
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btnAudio).setOnClickListener(this);
        findViewById(R.id.btnVideo).setOnClickListener(this);
        findViewById(R.id.btnDocuments).setOnClickListener(this);
        findViewById(R.id.btnContacts).setOnClickListener(this);

        // Runtime permission checks exist only from API 23 (M); below that nothing is requested
        // here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> missing = new ArrayList<>();
            for (String permission : PERMISSIONS) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (!missing.isEmpty()) {
                // When everything is already granted no request is made at all, which is the state
                // Flow.menu sets up.
                requestPermissions(missing.toArray(new String[missing.size()]), 100);
            }
        }
    }

    /**
     * Every click builds a fresh path list holding only the external storage root, and the
     * contacts case ignores it. A view id not listed here does nothing.
     */
    @Override
    public void onClick(View v) {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(Environment.getExternalStorageDirectory().getPath());
        switch (v.getId()) {
            case R.id.btnAudio:
                new DSearchAllFileUniaudio(paths, this, this).execute();
                break;
            case R.id.btnVideo:
                new DSearchAllFileUnivideo(paths, this, this).execute();
                break;
            case R.id.btnDocuments:
                new DSearchAllFileUnidoc(paths, this, this).execute();
                break;
            case R.id.btnContacts:
                startActivity(new Intent(this, DeletedContacts.class));
                break;
        }
    }
}
