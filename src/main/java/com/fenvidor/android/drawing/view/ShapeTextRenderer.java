package com.fenvidor.android.drawing.view;

import android.graphics.Canvas;

import com.tf.drawing.IShape;

/**
 * The shape text renderer.
 */
public interface ShapeTextRenderer {
    /**
     * Draws the shape's text.
     */
    public void drawText(Canvas g2, IShape shape, float width, float height);
}
