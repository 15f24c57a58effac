/*
 * ImageButton whose constructors all set the action-bar background after the superclass
 * constructor, replacing any background given in XML attributes.
 */
package com.fenvidor.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import kr.co.lordedor.hancomviewer.viewer.R;

public class TFActionBar$ImageButton extends ImageButton {
	public TFActionBar$ImageButton(Context context) {
		super(context);
		initBackground();
	}

	public TFActionBar$ImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBackground();
	}

	public TFActionBar$ImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initBackground();
	}

	private void initBackground() {
		setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.actionimagebutton));
	}

	/**
	 * Returning false leaves alpha to the framework rather than this view, so it is applied to the
	 * whole button, background included.
	 */
	@Override
	public boolean onSetAlpha(int alpha) {
		return false;
	}
}
