package com.tf.cvcalc.doc.filter;

/**
 * <p>
 * The interface for call callback.
 * </p>
 */
public interface FilterNameCallback {
	/**
	 * Receives one sheet name per call.
	 */
	public void accept(String sheetName);
}
