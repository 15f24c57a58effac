/*
 * Contract for an effect that draws a shape onto a canvas, given its bounds, coordinates and dpi
 * ratio.
 */
package com.fenvidor.android.drawing.view.effects;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tf.drawing.IShape;

public interface Effect {
	
	public void draw(Canvas canvas, IShape shape, Rect shapeBoundRect, RectF coordinate, float dpiRatio);
}
