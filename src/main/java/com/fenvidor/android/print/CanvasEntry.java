/*
 * Pairs a canvas with a byte kind code for lookup in CanvasRegistry.
 */
package com.fenvidor.android.print;

import android.graphics.Canvas;

final class CanvasEntry {
    byte kind;
    Canvas canvas;

    public CanvasEntry(byte paramByte, Canvas paramCanvas) {
        kind = paramByte;
        canvas = paramCanvas;
    }
}
