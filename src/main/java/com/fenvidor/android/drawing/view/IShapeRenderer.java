/*
 * Contract for shape renderers: draw into a destination rect with optional opacity, with a cancel
 * token and text renderer set before drawing.
 */
package com.fenvidor.android.drawing.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tf.common.imageutil.Availability;
import com.tf.drawing.IShape;

public interface IShapeRenderer<T extends IShape> {
    public void draw(Canvas canvas, Rect clipRect);

    public void draw(Canvas canvas, Rect clipRect, RectF destRect);

    public void draw(Canvas canvas, Rect clipRect, RectF destRect, float opacity);
    
    public void setCancelInfo(Availability cancelInfo);
    
    public void setShapeTextRenderer(ShapeTextRenderer shapeTextRenderer);
}
