/*
 * Tints an ImageButton with the toolbar touch color while it is pressed and clears the tint on
 * release or cancel. Other views get a transparent background on release instead. Every path
 * returns false, so the view's own click and long-click handling still run.
 */
package com.fenvidor.android.show.widget;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.fenvidor.android.show.R;

public final class ToolbarTouchListener implements View.OnTouchListener
{
	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		final int action = event.getAction();
		switch (action)
		{
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				if (v instanceof ImageButton)
				{
					((ImageButton)v).clearColorFilter();
				}
				else
				{
					v.setBackgroundColor(Color.TRANSPARENT);
				}
				return false;
			case MotionEvent.ACTION_DOWN:
				if (v instanceof ImageButton)
				{
					((ImageButton)v).setColorFilter(v.getContext().getResources().getColor(R.color.show_slide_show_toolbar_touch_color));
				}
				break;
		}
		return false;
	}
}
