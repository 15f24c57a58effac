/*
 * Holds a color as four float channels, set directly, copied from another instance or read from a
 * Color, and turned back into a Color by toColor.
 */
package com.tf.drawing.color.operations;

import juvu.awt.Color;

public final class RGBAColor {
    public float red = 0;
    public float green = 0;
    public float blue = 0;
    public float alpha = 0;

    public RGBAColor() {

    }
    

    public final Color toColor() {
        return new Color(red, green, blue, alpha);
    }

    public RGBAColor(float r, float g, float b, float a) {
        this.red = r;
        this.green = g;
        this.blue = b;
        this.alpha = a;
    }

    /**
     * Copies the four primitive values, so later changes to oth leave this instance unchanged.
     */
    public final void copyFrom(RGBAColor oth) {
        this.red = oth.red;
        this.green = oth.green;
        this.blue = oth.blue;
        this.alpha = oth.alpha;
    }

    public RGBAColor(Color col) {
        final float rgb[] = new float[4];
        // When the Color has a float component array, alpha comes from its float alpha; otherwise
        // the 0-255 integer is scaled, so 128 gives about 0.502.
        if (col.frgbvalue != null) {
            rgb[3] = col.falpha;
        } else {
            rgb[3] = col.getAlpha() / 255.0f;
        }

        final float jfc[] = col.frgbvalue;
        if (jfc != null) {
            rgb[2] = jfc[2];
            rgb[1] = jfc[1];
            rgb[0] = jfc[0];
        } else {
            rgb[2] = col.getBlue() / 255.0f;
            rgb[1] = col.getGreen() / 255.0f;
            rgb[0] = col.getRed() / 255.0f;
        }

        red = rgb[0];
        green = rgb[1];
        blue = rgb[2];
        alpha = rgb[3];
    }

}
