package com.fenvidor.android.common.widget;

/**
 * Receives clicks on the finder's close button.
 */
public interface OnCloseListener {

    /**
     * called when close button is clicked.
     */
    public void onClose();

}
