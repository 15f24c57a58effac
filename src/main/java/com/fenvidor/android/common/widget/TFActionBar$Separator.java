/*
 * Thin vertical divider, two pixels wide and as tall as its parent. It is drawn as a dark line at
 * x=0 beside a light line at x=1.
 */
package com.fenvidor.android.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class TFActionBar$Separator extends View {
	/**
	 * One Paint per view, reused by onDraw instead of being allocated on each draw.
	 */
	private Paint paint;

	public TFActionBar$Separator(Context context) {
		super(context);
		this.paint = new Paint();
		initLayout();
	}

	public TFActionBar$Separator(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.paint = new Paint();
		initLayout();
	}

	public TFActionBar$Separator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.paint = new Paint();
		initLayout();
	}

	private void initLayout() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(2, -1);
		// TFActionBar.addView keeps LinearLayout params like these and ORs in vertical centering.
		setLayoutParams(params);
	}

	@Override
	public void onDraw(Canvas canvas) {
		Paint localPaint = this.paint;
		int height = getHeight();
		// Alpha 0x33 is 51 of 255, about 20%, so both lines only tint whatever lies behind them.
		localPaint.setColor(0x33FFFFFF);
		canvas.drawLine(1.0F, 0.0F, 1.0F, height, localPaint);
		localPaint.setColor(0x33000000);
		canvas.drawLine(0.0F, 0.0F, 0.0F, height, localPaint);
	}
}
