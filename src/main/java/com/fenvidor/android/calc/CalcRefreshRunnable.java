/*
 * Shows the given sheet in the viewer's book view and then relays the view out, in that order.
 */
package com.fenvidor.android.calc;

import com.tf.cvcalc.doc.CVSheet;

final class CalcRefreshRunnable implements Runnable {
	
    /**
     * The sheet to display.
     */
    private final CVSheet book;
    private final CalcViewerActivity activity;

    public CalcRefreshRunnable(final CalcViewerActivity activity, final CVSheet s) {
        this.activity = activity;
        this.book = s;
    }

    @Override
    public final void run() {
        activity.getBookView().setSheet(book);
        activity.getBookView().relayout();
    }
}
