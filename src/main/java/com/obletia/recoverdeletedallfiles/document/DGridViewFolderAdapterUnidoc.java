/*
 * Binds the shared folder grid to the document scan's static results. The adapter reads the lists
 * it is handed here, so they must be filled before the grid is shown.
 */
package com.obletia.recoverdeletedallfiles.document;

import com.obletia.recoverdeletedallfiles.images.DGridViewFolderAdapterUni;

/**
 * The folder grid of DMain_ActivityUnidoc, over DImagesFilesCollecterUnidoc.
 */
public class DGridViewFolderAdapterUnidoc extends DGridViewFolderAdapterUni {
    public DGridViewFolderAdapterUnidoc(DMain_ActivityUnidoc activity) {
        super(activity, DImagesFilesCollecterUnidoc.hashMapKeys,
                DImagesFilesCollecterUnidoc.organizedByFolder);
    }
}
