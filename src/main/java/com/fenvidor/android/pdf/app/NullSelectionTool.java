/*
 * Selection tool that does nothing. findHandle returns null, so onTouchDown never starts a drag,
 * and the empty draw, drawHandles and drag overrides leave both the canvas and the rect untouched.
 */
package com.fenvidor.android.pdf.app;

import android.graphics.Canvas;
import android.graphics.Point;

import com.fenvidor.android.pdf.cpdf.Annotation;

final class NullSelectionTool extends SelectionTool {

    final RenderTouchController owner7;

    public NullSelectionTool(RenderTouchController owner, RenderView renderView, Annotation document) {
        super(owner, renderView, document);
        owner7 = owner;
    }

    @Override
    public final SelectionHandle findHandle(int x, int y)
    {
        return null;
    }

    @Override
    public final void drawHandles(Canvas canvas){}

    @Override
    public final void draw(Canvas canvas){}

    @Override
    public final void drag(Point point){}
}
