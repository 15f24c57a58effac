/*
 * Supplies the drag shadow for moving an AnnotTools view: the shadow spans the whole view and is
 * held at the point AnnotTools.touchPointOf stores, so the view keeps its grab offset under the
 * finger.
 */
package com.fenvidor.android.pdf.app;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

final class AnnotDragShadowBuilder extends View.DragShadowBuilder {
	final AnnotTools tools;
	
	public AnnotDragShadowBuilder(AnnotTools tools, View view) {
		super(view);
		this.tools = tools;
	}
	
	@Override
	public final void onDrawShadow(Canvas canvas) {
		super.onDrawShadow(canvas);
	}
	
	@Override
	public final void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
		outShadowSize.x = this.tools.getWidth();
		outShadowSize.y = this.tools.getHeight();
		outShadowTouchPoint.set(AnnotTools.touchPointOf(this.tools).x, AnnotTools.touchPointOf(this.tools).y);
	}
}
