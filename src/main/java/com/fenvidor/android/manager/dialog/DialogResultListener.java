/*
 * Callback that reports whether an operation succeeded, along with an error message.
 */
package com.fenvidor.android.manager.dialog;

public interface DialogResultListener {
	abstract void onResult(final boolean isSuccess, final String errorMessage);

}
