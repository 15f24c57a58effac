package com.fenvidor.android.common.widget;

/**
 * Receives the finder's request to move to the next match.
 */
public interface OnNextListener {

    /**
     * called when next button is clicked
     */
    public void onNext();

}
