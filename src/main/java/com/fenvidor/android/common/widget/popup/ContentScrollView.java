/*
 * A height-capped ScrollView that keeps its wrapper's up and down arrows in step with the scroll
 * position. Scroll changes feed the new Y into each arrow, and every draw pass re-evaluates the
 * arrows, has the wrapper build them if none exist yet, then shows or hides both together. It
 * reads the wrapper's arrow list, fixed size and content view directly.
 */
package com.fenvidor.android.common.widget.popup;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ScrollView;

final class ContentScrollView extends ScrollView
{
	private final ContentWrapper wrapper;
	public boolean clipContent = false;
	/**
	 * Upper bound in pixels for the measured height, set by ContentWrapper from a dimension
	 * resource or through setMaxHeight.
	 */
	int maxHeight;

	public ContentScrollView(ContentWrapper wrapper, Context context)
	{
		super(context);
		this.wrapper = wrapper;
	}

	@Override
	public final void dispatchDraw(Canvas canvas)
	{
		ArrowView arrow;
		boolean enabled0 = false;
		boolean enabled1 = false;
		for (int i = 0; i < this.wrapper.arrows.size(); i++)
		{
			arrow = (ArrowView) this.wrapper.arrows.get(i);
			// Re-applies the stored offset so arrow states follow the current viewport and content
			// sizes, which can change without any scroll.
			arrow.setOffset(arrow.offset);
			if (i == 0)
			{
				enabled0 = arrow.isEnabled();
			}
			else
			{
				enabled1 = arrow.isEnabled();
			}
		}
		// Arrows toggle as a pair: if either can scroll, both are shown, otherwise both become
		// INVISIBLE, which keeps their layout space.
		if (enabled0 || enabled1)
		{
			if (this.wrapper.arrows.size() == 0)
			{
				this.wrapper.setScrollView();
			}
			View upArrow = this.wrapper.arrows.get(0);
			View downArrow = this.wrapper.arrows.get(1);
			if (!(upArrow.getVisibility() == View.VISIBLE && downArrow.getVisibility() == View.VISIBLE))
			{
				upArrow.setVisibility(View.VISIBLE);
				downArrow.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			// On the first draw the list is empty, so the wrapper builds the arrows here, up then
			// down, making indexes 0 and 1 valid below.
			if (this.wrapper.arrows.size() == 0)
			{
				this.wrapper.setScrollView();
			}
			View upArrow = this.wrapper.arrows.get(0);
			View downArrow = this.wrapper.arrows.get(1);
			if (!(upArrow.getVisibility() == View.INVISIBLE && downArrow.getVisibility() == View.INVISIBLE))
			{
				upArrow.setVisibility(View.INVISIBLE);
				downArrow.setVisibility(View.INVISIBLE);
			}
		}
		super.dispatchDraw(canvas);
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = this.getMeasuredWidth();
		int height = this.getMeasuredHeight();
		int maxHeight = this.maxHeight;
		// Example: content measuring 900 px against a maxHeight of 600 is reported as 600.
		if (height > this.maxHeight)
		{
			height = maxHeight;
		}
		this.setMeasuredDimension(width, height);
		// A size given through ContentWrapper.setSize replaces the clamped result, but only once
		// both width and height have been set.
		if (wrapper.width != null && wrapper.height != null)
		{
			this.setMeasuredDimension(wrapper.width, wrapper.height);
		}
	}

	@Override
	public final void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		super.onScrollChanged(l, t, oldl, oldt);
		for (int i = 0; i < this.wrapper.arrows.size(); i++)
		{
			((ArrowView) this.wrapper.arrows.get(i)).setOffset(t);
		}
	}

	@Override
	public final void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public final void onWindowVisibilityChanged(int visibility)
	{
		super.onWindowVisibilityChanged(visibility);
		for (int i = 0; i < this.wrapper.arrows.size(); i++)
		{
			ArrowView arrow = (ArrowView) this.wrapper.arrows.get(i);
			// Arrow states are recomputed when the window's visibility changes, using each arrow's
			// last stored offset.
			arrow.updateArrowState(arrow.offset);
		}
	}
}
