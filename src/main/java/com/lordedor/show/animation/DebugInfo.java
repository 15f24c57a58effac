package com.lordedor.show.animation;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * Shape animation debugging information.
 *
 */
final class DebugInfo {
    /** The shape id. */
    private long shapeId = 0;

    /** The count. */
    private int count = 0;

    /** The Paint. */
    private Paint paint = null;

    private double ratio = 0.0;

    /**
     * Constructs a new DebugInfo.
     */
    public DebugInfo() {
        // This is a red paint with text size 20, used to draw debug output.
        paint = new Paint();
        paint.setColor(Color.RED);
        paint.setTextSize(20);
    }
}
