/*
 * A horizontal scroll view that restarts its owning menu's auto-close countdown on every touch
 * event, then handles the touch as usual.
 */
package com.fenvidor.android.common.widget.contextmenu;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class TFIconContextMenu$TFContextMenuScroll extends HorizontalScrollView {
	final TFIconContextMenu menu;

	public TFIconContextMenu$TFContextMenuScroll(
			TFIconContextMenu contextMenu, Context context) {
		super(context);
		this.menu = contextMenu;
	}

	@Override
	public boolean onTouchEvent(MotionEvent paramMotionEvent) {
		this.menu.refreshCloseTimer();
		return super.onTouchEvent(paramMotionEvent);
	}
}
