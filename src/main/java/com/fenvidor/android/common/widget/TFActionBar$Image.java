/*
 * ImageView adding no behavior; its three constructors pass straight through, so it can be built
 * in code or inflated from XML.
 */
package com.fenvidor.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TFActionBar$Image extends ImageView {
	public TFActionBar$Image(Context context) {
		super(context);
	}

	public TFActionBar$Image(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TFActionBar$Image(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
