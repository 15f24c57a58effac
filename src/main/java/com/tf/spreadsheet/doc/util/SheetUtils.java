package com.tf.spreadsheet.doc.util;

/**
 * Coordinate helpers for sheets laid out right to left.
 */
public final class SheetUtils {

    private SheetUtils() {
    }

    /**
     * Mirrors x within [start, end]: start maps to end and end to start.
     */
    public static float mirrorX(float x, int start, int end) {
        return start + end - x;
    }
}
