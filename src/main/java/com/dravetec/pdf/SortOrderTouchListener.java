/*
 * Sends every touch on the view through a GestureDetector whose listener is a
 * SortOrderMenu.GestureListenerAdapter built with this listener and code 0. The detector's result
 * is returned as whether the touch was consumed.
 */
package com.dravetec.pdf;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class SortOrderTouchListener implements View.OnTouchListener {

    public final SortOrderMenu sortOrderMenu;

    public final GestureDetector gestureDetector;

    public SortOrderTouchListener(SortOrderMenu sortOrderMenu, Context context) {
        this.sortOrderMenu = sortOrderMenu;
        gestureDetector = new GestureDetector(context, new SortOrderMenu.GestureListenerAdapter(this, 0));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
