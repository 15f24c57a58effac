package com.fenvidor.android.write.ni.view;

import android.content.Context;
import android.view.View;

/**
 * The view an editor lays over WriteView to show the caret (WriteView.setCaretView); the viewer
 * shows none.
 */
public class WriteCaretView extends View {
	public WriteCaretView(Context context) {
		super(context);
	}
}
