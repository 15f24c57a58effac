/*
 * Callback pair with one method for showing and one for hiding.
 */
package com.fenvidor.android.common.spopup;

public interface SpopupVisibilityListener {
	void onShow();

	void onHide();
}
