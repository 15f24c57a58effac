/*
 * TextView for action-bar labels. Each constructor runs initStyle after super, so its color, size
 * and padding override any given in XML attributes.
 */
package com.fenvidor.android.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.TextView;

import kr.co.lordedor.hancomviewer.viewer.R;

public class TFActionBar$Label extends TextView {
	public TFActionBar$Label(Context context) {
		super(context);
		initStyle();
	}

	public TFActionBar$Label(Context context, AttributeSet attrs) {
		super(context, attrs);
		initStyle();
	}

	public TFActionBar$Label(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initStyle();
	}

	private void initStyle() {
		Resources resources = getContext().getResources();
		setTextColor(resources.getColor(R.color.actionbar_label_color));
		setTextSize(resources.getInteger(R.integer.actionbar_itemlabel_textsize));
		// Padding is 5 raw pixels on the left and right, not scaled by density.
		setPadding(5, 0, 5, 0);
	}
}
