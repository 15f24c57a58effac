package com.fenvidor.android.pdf.pdf;

import com.fenvidor.android.pdf.render.XYRect;

/**
 * Where an image lands on the device: its box, the corner its first sample maps to, and its
 * orientation (which of the eight flips and quarter turns the matrix gives).
 */
final class ImageGeometry {
    final XYRect bounds;
    final float originX;
    final float originY;
    final int orientation;

    ImageGeometry(int left, int top, int width, int height, float originX, float originY, int orientation) {
        this.bounds = new XYRect(left, top, width, height);
        this.originX = originX;
        this.originY = originY;
        this.orientation = orientation;
    }
}
