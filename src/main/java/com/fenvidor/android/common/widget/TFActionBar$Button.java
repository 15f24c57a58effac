/*
 * Button styled for the action bar at construction, taking its background, label color and text
 * size from app resources.
 */
package com.fenvidor.android.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.widget.Button;

import kr.co.lordedor.hancomviewer.viewer.R;

public class TFActionBar$Button extends Button {
	public TFActionBar$Button(Context context) {
		super(context);
		Resources resources = getContext().getResources();
		setBackgroundDrawable(resources.getDrawable(R.drawable.actionbutton));
		setTextColor(resources.getColor(R.color.actionbar_label_color));
		// setTextSize reads the integer resource as scaled pixels (sp).
		setTextSize(resources.getInteger(R.integer.actionbar_itemlabel_textsize));
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
}
