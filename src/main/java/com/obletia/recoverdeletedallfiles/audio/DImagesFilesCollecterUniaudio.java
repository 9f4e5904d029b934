/*
 * Static results of the audio scan, shared by every screen that reads them and kept until
 * something clears them.
 */
package com.obletia.recoverdeletedallfiles.audio;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The last scan's results: the flat list of found files, and the same files grouped by parent
 * folder name, with the folder names in first-seen order.
 */
public class DImagesFilesCollecterUniaudio {
    public static ArrayList<File> foundFiles = new ArrayList<File>();
    /**
     * A folder's index here is the position the grid and the restore use.
     */
    public static ArrayList<String> hashMapKeys = new ArrayList<String>();
    /**
     * Keyed by folder name only, so same-named folders on different paths share one entry.
     */
    public static HashMap<String, ArrayList<File>> organizedByFolder = new HashMap<String, ArrayList<File>>();
}
