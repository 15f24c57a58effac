/*
 * Vertical LinearLayout base that, when created from code, attaches a SweepTouchListener to
 * itself.
 */
package com.fenvidor.android.common.widget.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class SweepableView extends LinearLayout
{

	public SweepableView(Context context)
	{
		super(context);
		this.setOrientation(LinearLayout.VERTICAL);
		this.setOnTouchListener(new SweepTouchListener(this));
	}

	public SweepableView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// This constructor, used for XML inflation, installs no touch listener, so sweep tracking
		// applies only to views created with a Context alone.
		this.setOrientation(LinearLayout.VERTICAL);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
