/*
 * A shadow pass for a ShapeDrawer: draw forwards every argument to the drawer's drawShapeBody with
 * the trailing flag set to true. The drawer given to the constructor does all the drawing.
 */
package com.fenvidor.android.drawing.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tf.drawing.IShape;
import com.fenvidor.android.drawing.view.effects.BaseEffect;

public final class ShadowEffect extends BaseEffect
{
    public ShadowEffect (ShapeDrawer view)
    {
        super (view);
    }

    @Override
    public final void draw (Canvas canvas, IShape shape, Rect clipRect, RectF bounds, float dpi)
    {
        view.drawShapeBody (canvas, shape, clipRect, bounds, dpi, true);
    }
}
