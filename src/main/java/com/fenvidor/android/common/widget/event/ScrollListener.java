/*
 * Callback contract for receiving scroll position changes and setting a scroll offset.
 */
package com.fenvidor.android.common.widget.event;

public interface ScrollListener
{

	public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY);

	public void setScrollOffset(int offset);

}
