/*
 * Variant of the popup bar used when the drawable_context_menu resource flag is set: it draws only
 * the labels, separator lines and a selection highlight over a drawable background, without the
 * painted bubble and arrow. Its button layout follows PopupBarView's horizontal layout but ignores
 * which side the arrow is on. Touch, key and sizing logic are inherited unchanged.
 */
package com.fenvidor.android.pdf.app;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Build;

import com.fenvidor.android.pdf.lib.R;

class DrawablePopupBarView extends PopupBarView {

	public DrawablePopupBarView(PopupBar popupBar, Context context, int drawableIds[], String[] extras, int flags, ResultCallback cb) {
		super(popupBar, context, drawableIds, extras, flags, cb);
		this.popupBar = popupBar;
		// The base constructor reserves one itemSize row for the arrow; the drawable background
		// has no arrow row, so that row is removed, taking a horizontal bar from 4 to 3 item rows.
		contentHeight -= itemSize;
		setBackgroundDrawable(getResources().getDrawable(R.drawable.tfp_context_menu_background));
	}

	@Override
	public Rect getButtonRect(int i) {

		Rect rect = new Rect();
		rect.right = padding;
		rect.top = padding;
		rect.bottom = padding + itemSize * 3;
		// Each button spans itemSize + label width + itemSize, laid side by side from the padding;
		// the loop keeps the last span, e.g. itemSize 20 with label widths 40 and 60 gives 5..85
		// for button 0 and 85..185 for button 1.
		for (int j = 0; j <= i; j++) {
			String s = resources.getString(labelIds[j]);
			rect.left = rect.right;
			rect.right += itemSize;
			rect.right += Math.round(paint.measureText(s)) + itemSize;
		}

		return rect;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onDraw(Canvas canvas) {
		int textoffset = Math.round((-paint.ascent() - paint.descent()) / 2);
		Path path = new Path();
		path.moveTo(getX() + padding, getY() + padding);
		path.rLineTo(0.0F, itemSize * 3);
		path.rLineTo(contentWidth, 0.0F);
		path.rLineTo(0.0F, -itemSize * 3);
		path.close();
		// The highlight fills the button rect, inset one pixel, by clipping the whole-bar path to
		// it.
		if (selectedIndex >= 0) {
			Rect rect = getButtonRect(selectedIndex);
			rect.inset(1, 1);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(getResources().getColor(R.color.selected_background));
			canvas.save();
			canvas.clipRect(rect);
			canvas.drawPath(path, paint);
			paint.setShader(null);
			canvas.restore();
		}
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < labelIds.length; i++) {
			String s = resources.getString(labelIds[i]);
			Rect rect = getButtonRect(i);
			// A separator sits half a pixel left of every button but the first, shortened by a
			// quarter itemSize at each end.
			if (i > 0) {
				int dis = itemSize / 4;
				paint.setColor(resources.getColor(R.color.popup_bar_seperate));
				canvas.drawLine(rect.left - 0.5F, rect.top + dis, rect.left - 0.5F, rect.bottom - dis, paint);

			}
			if (i == selectedIndex) {
				paint.setColor(getResources().getColor(R.color.text_selected));
			}
			else {
				paint.setColor(getResources().getColor(R.color.pdf_text));
			}
			canvas.drawText(s, rect.centerX(), rect.centerY() + 1 + textoffset, paint);
		}

	}

	final PopupBar popupBar;

}
