/*
 * Contract for any object that can hand out a View on request.
 */
package com.fenvidor.android.common.spopup;

import android.view.View;

public interface SpopupViewProvider {
	public View getView();
}
