/*
 * A single mutable static value: changing it changes all three grids at once.
 */
package com.obletia.recoverdeletedallfiles.images;

/**
 * Shared by the audio, video and document grids: the cell width, in pixels, that a preview is
 * scaled down to.
 */
public class DImagesHeightAdjusterUni {

    public static int CellWidth = 250;
}
