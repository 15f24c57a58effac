package com.fenvidor.android.common.widget;

/**
 * Receives previous clicks. FinderButtonListener calls it only when one is set.
 */
public interface OnPreviousListener {

    /**
     * called when previous button is clicked
     */
    public void onPrevious();

}
