/*
 * Callback that receives an IActionbarManager and returns a boolean; it is installed through
 * setOnPrepareOptionsMenuListener.
 */
package com.fenvidor.android.common.widget;

public abstract interface OnPrepareOptionsMenuListener {
	public abstract boolean onPrepareOptionsMenu(IActionbarManager actionbarManager);
}
