package com.tf.cvcalc.doc.filter;

/**
 * <p>
 * The interface for call callback.
 * </p>
 */
public interface FilterCallback {
	public void onStart();
	public void onEnd();
	public void onRow(int row);
	public void onCell(int row, int col);
}
