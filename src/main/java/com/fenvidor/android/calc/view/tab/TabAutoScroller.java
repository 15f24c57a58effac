/*
 * Repeatedly moves the tab strip by delay sheets past its first visible index. It waits 10 ms
 * while a scroll runs, and 310 ms after each successful step.
 */
package com.fenvidor.android.calc.view.tab;

public final class TabAutoScroller implements Runnable {
	final TabWidget widget;
	int delay;
	boolean flag;
	final TabWidget tabs;

	public TabAutoScroller(TabWidget tabWidget, TabWidget tabs) {
		this.widget = tabWidget;
		this.tabs = tabs;
	}

	@Override
	public final void run() {
		if (this.tabs.isScrolling()) {
			this.tabs.postDelayed(this, 10L);
		} else if (this.tabs.scrollToSheet(this.tabs.firstVisibleIndex + this.delay)) {
			this.tabs.postDelayed(this, 310L);
		}
	}
}
