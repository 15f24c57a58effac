/*
 * Callback handed a MotionEvent that answers with a boolean.
 */
package com.fenvidor.android.show.widget;

import android.view.MotionEvent;

public interface TouchEventListener
{
	public abstract boolean onTouchEvent(MotionEvent motionEvent);
}
