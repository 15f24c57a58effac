package com.fenvidor.android.common.widget;

/**
 * Receives a find confirmed with the keyboard return key.
 */
public interface OnConfirmListener {

    /**
     * called when user request find by using keyboard return.
     */
    public void onConfirm();
}
