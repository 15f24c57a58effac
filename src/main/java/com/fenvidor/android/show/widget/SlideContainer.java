package com.fenvidor.android.show.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SlideContainer extends FrameLayout {
	private GradientDrawable borderDrawable = new GradientDrawable();
	public boolean showBorder = false;

	public SlideContainer(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public SlideContainer(Context context)
	{
		super(context);
	}

	/*
	 * When showBorder is set and there is a child, draws a translucent gray
	 * rounded box offset by 10 pixels behind the content.
	 */
	@Override
	public void onDraw(Canvas canvas)
	{
		// Drawn before super.onDraw, so the content paints over the box.
		if (showBorder && getChildAt(0) != null)
		{
			canvas.save();
			borderDrawable.setColor(Color.DKGRAY);
			borderDrawable.setCornerRadius(4);
			borderDrawable.setAlpha(100);
			// The box is the view's size shifted 10 px right and down. Only its right and bottom
			// strips extend past a child that fills the container.
			borderDrawable.setBounds(10, 10, 10 + getWidth(), 10 + getHeight());
			borderDrawable.draw(canvas);
			canvas.restore();
		}
		super.onDraw(canvas);
	}

}
