package com.fenvidor.android.common.widget;

/**
 * Receives focus changes of a search field, forwarded by SearchBarLayout.
 */
public interface OnFocusChangedListener {
	/**
     * called when EditText focus changes
     * @param hasFocus
     */
	public void onFocusChanged(boolean hasFocus);
}
