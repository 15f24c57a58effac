/*
 * Prepares the viewer's document and then starts loading it, in that order.
 */
package com.fenvidor.android.calc;

final class CalcLoadRunnable implements Runnable {
    
 
    private final CalcViewerActivity activity;

    @Override
    public final void run() {

        try {
            activity.prepareDocument();
            activity.startLoading();
        }
        catch (NullPointerException e) {
            e.printStackTrace();
            activity.onLoadError(activity.loadErrorHandler.toLoadError(e));
        }
    }

    public CalcLoadRunnable(final CalcViewerActivity activity) {
        this.activity = activity;
    }
}
