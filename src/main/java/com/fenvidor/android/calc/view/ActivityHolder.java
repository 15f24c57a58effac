/*
 * Keeps the viewer activity in a plain Activity field that code in this package can read.
 */
package com.fenvidor.android.calc.view;

import android.app.Activity;

import com.fenvidor.android.calc.CalcViewerActivity;

public final class ActivityHolder {
	protected Activity activity;
	
	public ActivityHolder(CalcViewerActivity activity) {
		super();
		this.activity = activity;
	}
}
