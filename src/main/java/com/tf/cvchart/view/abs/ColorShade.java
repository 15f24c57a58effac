/*
 * Integer ARGB helpers that read red and green from a packed color, repack channels with full
 * alpha, and darken a color step by step.
 */
package com.tf.cvchart.view.abs;

final class ColorShade {
    public static int getRed(int argb) {
        return (argb >> 16) & 0xff;
    }

    public static int getGreen(int argb) {
        return (argb >> 8) & 0xff;
    }

    /**
     * Inputs are not masked, so each channel must already lie in 0..255.
     */
    public static int makeArgb(int r, int g, int b) {
        return (0xff << 24) | (r << 16) | (g << 8) | b;
    }

    // scales each RGB channel by 0.7 and keeps the alpha opaque
    public static int darken(int color) {
        double f = 0.7;
        return makeArgb((int) (f * getRed(color)),
                        (int) (f * getGreen(color)),
                        (int) (f * (0xff & color)));
    }

    /**
     * Applies darken darkness times and truncates after each step, so a channel of 100 becomes 70
     * and then 49. A darkness of zero or less returns the color as given.
     */
    public static int shade(int color, int darkness) {
        while (--darkness >= 0) {
            color = darken(color);
        }
        return color;
    }
}
