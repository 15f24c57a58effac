package com.tf.cvchart.doc.constant;

/**
 * Automatic marker types of series 1, 2, 3, … in turn (BIFF MARKERFORMAT imk): diamond, square,
 * triangle, X, star, circle, plus, Dow-Jones, standard deviation.
 */
public final class PaletteIndexTable {
    public static final byte[] byteIndexTable = { 2, 1, 3, 4, 5, 8, 9, 6, 7 };

    private PaletteIndexTable() {
    }
}
