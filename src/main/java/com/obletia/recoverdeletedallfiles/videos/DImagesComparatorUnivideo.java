/*
 * Newest first: comparing second's time against first's reverses the natural order, so 5,000,000
 * ms sorts before 4,000,000 ms.
 */
package com.obletia.recoverdeletedallfiles.videos;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files newest first, by last-modified time.
 */
public class DImagesComparatorUnivideo implements Comparator<File> {
    @Override
    public int compare(File first, File second) {
        return Long.compare(second.lastModified(), first.lastModified());
    }
}
