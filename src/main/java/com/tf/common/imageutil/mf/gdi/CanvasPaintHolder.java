package com.tf.common.imageutil.mf.gdi;

/**
 * The canvas a renderer draws on and the paint it shares, handed to a GDI object when it is
 * selected so that the object can set itself up on the paint.
 *
 * @param <CANVAS> the kind of a canvas
 * @param <PAINT> the kind of a paint
 */
public final class CanvasPaintHolder<CANVAS, PAINT> {
    public CANVAS canvas;
    public PAINT paint;

    public CanvasPaintHolder() {
    }

    public CanvasPaintHolder(CANVAS canvas, PAINT paint) {
        this.canvas = canvas;
        this.paint = paint;
    }
}
