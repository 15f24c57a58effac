package com.fenvidor.android.common.widget;

/**
 * Separate callbacks for the find and replace text, fired on each edit.
 */
public interface OnKeywordChangeListener {

    /**
     * called when find keyword has changed.
     * 
     * @param txt
     */
    public void onKeywordChange(final CharSequence txt);

    /**
     * called when replace keyword has changed.
     * 
     * @param txt
     */
    public void onReplaceKeywordChange(final CharSequence txt);

}
