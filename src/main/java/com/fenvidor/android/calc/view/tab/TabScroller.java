/*
 * Animates a horizontal scroll of the tab widget. smoothScrollBy starts a 300 ms Scroller run from
 * 0 to dx (dy is ignored) and posts this task. Each run then scrolls the widget by the step since
 * the last frame until the Scroller finishes or stop ends it.
 */
package com.fenvidor.android.calc.view.tab;

import android.content.Context;
import android.widget.Scroller;

public final class TabScroller implements Runnable {
    final TabWidget widget;
    final TabWidget owner;
    Scroller scroller;
    int lastScrollX;

    public TabScroller(TabWidget owner, TabWidget widget, Context context) {
        this.owner = owner;
        this.widget = widget;
        this.scroller = new Scroller(context);
    }

    @Override
    public final void run() {
        Scroller scroller = this.scroller;
        if (scroller.computeScrollOffset()) {
            int currX = scroller.getCurrX();
            // Example: currX going 0, 40, 75 passes steps of 40 and then 35 to scrollBy.
            int delta = this.lastScrollX - currX;
            this.lastScrollX = currX;
            this.widget.scrollBy(-delta, true);
            this.widget.post(this);
        }
    }

    public final void stop() {
        this.scroller.forceFinished(true);
    }

    public final void smoothScrollBy(int dx, int dy) {
        this.lastScrollX = 0;
        this.scroller.startScroll(0, 0, dx, 0, 300);
        this.widget.post(this);
    }
}
