/*
 * Left-to-right view adder for RTLSupportRelativeLayout: it hands every addView call unchanged to
 * the layout's RelativeLayout implementation.
 */
package com.fenvidor.android.layout.rtl;

import android.view.View;
import android.view.ViewGroup;

final class PassthroughRelativeDelegate implements ViewAdder {

	final RTLSupportRelativeLayout rtlChildInjector;
	
	@Override
	public final void addView(View v, int index, ViewGroup.LayoutParams params) {
		RTLSupportRelativeLayout.superAddViewForLtr(rtlChildInjector, v, index, params);
	}

	private PassthroughRelativeDelegate(RTLSupportRelativeLayout rtlChildInjector) {
	    this.rtlChildInjector = rtlChildInjector;
	}
	
	/**
	 * The byte argument is ignored, and the call forwards to the private constructor.
	 */
	public PassthroughRelativeDelegate(RTLSupportRelativeLayout rtlChildInjector, byte unused) {
	    this(rtlChildInjector);
	}
	
}
