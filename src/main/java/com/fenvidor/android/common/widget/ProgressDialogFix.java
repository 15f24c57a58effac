package com.fenvidor.android.common.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

/** a progress dialog that re-toggles the progress view's visibility on start */
public final class ProgressDialogFix extends ProgressDialog {
	/**
	 * Constructor
	 * 
	 * @param context
	 *            the context
	 */
	public ProgressDialogFix(Context context) {
		super(context);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Hiding and then reshowing the built-in progress view on every start makes it lay out and
		// draw afresh. Without such a view, nothing happens.
		View progress = findViewById(android.R.id.progress);
		if (progress != null) {
			progress.setVisibility(View.GONE);
			progress.setVisibility(View.VISIBLE);
		}
	}
}
