package com.tf.cvcalc.doc;

/**
 * A paper size that a sheet prints on: its index in PageSettings.PAPER_SIZES, its BIFF paper
 * code, its names, and its portrait width and height in whole points.
 */
public final class CellSize {

    public final int id;
    public final int code;
    public final String name;
    public final String mediaName;
    public final int width;
    public final int height;

    public CellSize(int id, int code, String name, String mediaName, double width, double height) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.mediaName = mediaName;
        this.width = (int) Math.round(width);
        this.height = (int) Math.round(height);
    }
}
