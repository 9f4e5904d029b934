/*
 * Turns a list of folder names and a map from name to files into grid cells: the key list fixes
 * the count and the order, and the map supplies each folder's files. It keeps the references it is
 * given, so later changes to those collections show at the grid's next redraw. Every key must have
 * an entry in the map, because getView reads that entry's size.
 */
package com.obletia.recoverdeletedallfiles.images;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obletia.recoverdeletedallfiles.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Folder grid shared by audio, video and documents: one cell per key, in the keys' order, with
 * the folder name and how many files are grouped under it.
 */
public class DGridViewFolderAdapterUni extends BaseAdapter {
    Context context;
    ArrayList<String> hashMapKeys;
    HashMap<String, ArrayList<File>> organizedByFolder;

    public DGridViewFolderAdapterUni(Context context, ArrayList<String> hashMapKeys,
                                     HashMap<String, ArrayList<File>> organizedByFolder) {
        this.context = context;
        this.hashMapKeys = hashMapKeys;
        this.organizedByFolder = organizedByFolder;
    }

    @Override
    public int getCount() {
        return hashMapKeys.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the folder's file list, not its name.
        return organizedByFolder.get(hashMapKeys.get(position));
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so item clicks report the same value for both.
        return position;
    }

    @Override
    public View getView(int position, View cellView, ViewGroup parent) {
        // A recycled cell is reused when the grid passes one; otherwise a new one is inflated.
        // Both texts are reset either way, so a reused cell never keeps another folder's values.
        if (cellView == null) {
            cellView = LayoutInflater.from(context).inflate(R.layout.folder_grid_item, parent, false);
        }
        // The count text is the list size followed by " files"; for example, a folder with 2 files
        // reads "2 files".
        String folderName = hashMapKeys.get(position);
        ((TextView) cellView.findViewById(R.id.tvFolderName)).setText(folderName);
        ((TextView) cellView.findViewById(R.id.tvFileCount)).setText(
                organizedByFolder.get(folderName).size() + " files");
        return cellView;
    }
}
