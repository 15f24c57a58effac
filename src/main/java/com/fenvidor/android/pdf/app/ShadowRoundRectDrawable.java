/*
 * Paints the AnnotTools background: a blurred black rounded rectangle as a shadow, then a vertical
 * gradient rounded rectangle one pixel larger on each side over it, with corners of 5 sp.
 */
package com.fenvidor.android.pdf.app;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;

final class ShadowRoundRectDrawable extends ShapeDrawable {
	final AnnotTools tools;
	
	public ShadowRoundRectDrawable(AnnotTools tools) {
		this.tools = tools;
	}
	
	@Override
	public final void draw(Canvas canvas) {
		int cornerSize = AppHelper.spToPx(AnnotTools.contextOf(this.tools), 5);
		RectF toolsRect = new RectF(0, 0, this.tools.getWidth(), this.tools.getHeight());
		toolsRect.inset(cornerSize + 1, cornerSize + 1);
		
		Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		shadowPaint.setColor(Color.BLACK);
		  //					blurRadius		dx	dy	shadowColor
		shadowPaint.setShadowLayer(cornerSize, 0, 0, Color.BLACK);
		canvas.drawRoundRect(toolsRect, cornerSize, cornerSize, shadowPaint);
		
		// A 200 × 100 view with 10 px corners gets a shadow from (11, 11) to (189, 89) and a
		// gradient from (10, 10) to (190, 90); the shadow layer is cleared first so the gradient
		// is not blurred.
		toolsRect.inset(-1, -1);
		shadowPaint.clearShadowLayer();
		  //		startx	starty	endx				endy								startColor	endColor 	tileMode
		shadowPaint.setShader(new LinearGradient(0, 0, 0, this.tools.getHeight(), 0xfff0a0b5, 0xffa74861, Shader.TileMode.CLAMP));
		canvas.drawRoundRect(toolsRect, cornerSize, cornerSize, shadowPaint);		  
	}		
}
