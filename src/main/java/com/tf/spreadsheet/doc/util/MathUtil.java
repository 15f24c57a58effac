package com.tf.spreadsheet.doc.util;

/**
 * Small numeric helpers for sheet layout.
 */
public final class MathUtil {

    private MathUtil() {
    }

    /**
     * Limits value to [min, max].
     */
    public static float clamp(float value, float min, float max) {
        return value < min ? min : (value > max ? max : value);
    }
}
