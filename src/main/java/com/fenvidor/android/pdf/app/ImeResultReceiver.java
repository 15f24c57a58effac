/*
 * Answers the input method's reply to a show request: when the keyboard is shown, it measures
 * after 500 ms how far the keyboard reaches into the RenderView and rescrolls if that differs from
 * the stored limit.
 */
package com.fenvidor.android.pdf.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.inputmethod.InputMethodManager;

class ImeResultReceiver extends ResultReceiver {
	final InlineEditController owner;
	
	public ImeResultReceiver(InlineEditController owner, Handler handler) {
		super(null);
		this.owner = owner;
	}
	
	@Override
	public void onReceiveResult(int resultCode, Bundle resultData) {
		if (resultCode == InputMethodManager.RESULT_SHOWN || resultCode == InputMethodManager.RESULT_UNCHANGED_SHOWN) {
			this.owner.editText.postDelayed(
				new Runnable() {					
					@Override
					public void run() {
						int bottom = InlineEditController.getVisibleOffset(owner);
						
						if (owner.limit != bottom) {
							InlineEditController.applyScroll(owner, bottom);
						}		
					}
				}, 500);
		}	
	}
}
