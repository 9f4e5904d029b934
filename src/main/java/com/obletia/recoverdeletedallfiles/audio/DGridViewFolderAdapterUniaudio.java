/*
 * Binds the shared folder grid to the audio scan's static results. The adapter reads the lists it
 * is handed here, so they must be filled before the grid is shown.
 */
package com.obletia.recoverdeletedallfiles.audio;

import com.obletia.recoverdeletedallfiles.images.DGridViewFolderAdapterUni;

/**
 * The folder grid of DMain_ActivityUniaudio, over DImagesFilesCollecterUniaudio.
 */
public class DGridViewFolderAdapterUniaudio extends DGridViewFolderAdapterUni {
    public DGridViewFolderAdapterUniaudio(DMain_ActivityUniaudio activity) {
        super(activity, DImagesFilesCollecterUniaudio.hashMapKeys,
                DImagesFilesCollecterUniaudio.organizedByFolder);
    }
}
