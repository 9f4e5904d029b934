/*
 * Binds the shared folder grid to the video scan's static results. The adapter reads the lists it
 * is handed here, so they must be filled before the grid is shown.
 */
package com.obletia.recoverdeletedallfiles.videos;

import com.obletia.recoverdeletedallfiles.images.DGridViewFolderAdapterUni;

/**
 * The folder grid of DMain_ActivityUnivideo, over DImagesFilesCollecterUnivideo.
 */
public class DGridViewFolderAdapterUnivideo extends DGridViewFolderAdapterUni {
    public DGridViewFolderAdapterUnivideo(DMain_ActivityUnivideo activity) {
        super(activity, DImagesFilesCollecterUnivideo.hashMapKeys,
                DImagesFilesCollecterUnivideo.organizedByFolder);
    }
}
