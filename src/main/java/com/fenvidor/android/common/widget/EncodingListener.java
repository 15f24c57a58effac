package com.fenvidor.android.common.widget;

/**
 * Receives the dialog outcome: a charset name or a cancel.
 */
public interface EncodingListener {
	/** called when user canceled the dialog */
	void onCancel();

	/**
	 * called when user selected a encoding.
	 * 
	 * @param encoding
	 *            the selected encoding
	 */
	void onEncodingSelected(String encoding);
}
