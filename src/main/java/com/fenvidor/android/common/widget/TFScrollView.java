package com.fenvidor.android.common.widget;

import android.content.Context;
import android.widget.ScrollView;

/**
 * The office viewers' scroll view, with only what its subclass ScribblePad uses: firstLayout is
 * true until a subclass has finished its first layout pass.
 */
public class TFScrollView extends ScrollView {
	protected boolean firstLayout = true;

	public TFScrollView(Context context) {
		super(context);
	}
}
