/*
 * Wraps a list item view in a horizontal LinearLayout: the first child is a small indicator image
 * and the second child is the item itself. The indicator drawable is recorded once and shared by
 * every instance through a static field. No checked state is stored here. isChecked, setChecked
 * and toggle all forward to the wrapped view when that view implements Checkable.
 */
package com.fenvidor.android.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;

/** a wrapper class for the indicator */
final class CheckIndicatorLayout extends LinearLayout implements Checkable {
	/** the indicator */
	ImageView indicatorView;
	/** the indicator drawable */
	private static Drawable indicatorDrawable;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            the context
	 */
	public CheckIndicatorLayout(final Context context) {
		super(context);
		// The first construction records the drawable, and later instances reuse the cached one,
		// so all indicators share a single PictureDrawable.
		Drawable drawable = indicatorDrawable;
		if (drawable == null) {
			final Picture picture = new Picture();

			// On a 32 by 32 canvas it draws three light one-pixel lines at y 12, 15 and 18, each
			// with a dark line one pixel below it, all running from x 11 to 21.
			final Canvas canvas = picture.beginRecording(32, 32);
			final Paint paint = new Paint();
			paint.setStrokeWidth(1);
			paint.setAntiAlias(false);
			paint.setStyle(Paint.Style.STROKE);

			// white with transparent
			paint.setColor(0x99ffffff);
			final float[] shadow1 = { 11, 12, 21, 12, 11, 15, 21, 15, 11, 18, 21, 18 };
			canvas.drawLines(shadow1, paint);

			// black with transparent.
			paint.setColor(0x99000000);
			final float[] shadow2 = { 11, 13, 21, 13, 11, 16, 21, 16, 11, 19, 21, 19 };
			canvas.drawLines(shadow2, paint);
			picture.endRecording();
			drawable = new PictureDrawable(picture);
			indicatorDrawable = drawable;
		}
		if (this.indicatorView == null) {
			final ImageView indicator = new ImageView(getContext());
			final LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParam.gravity = Gravity.CENTER;
			// Index 0 keeps the indicator ahead of the item view, which getWrappedView expects to
			// find at index 1.
			this.addView(indicator, 0, layoutParam);
			this.indicatorView = indicator;
		}
		this.indicatorView.setImageDrawable(drawable);
	}

	/**
	 * @return a wrapping view of the inner list item.
	 */
	public View getWrappedView() {
		// Returns null until a second child is added; children past index 1 are ignored.
		if (getChildCount() > 1) {
			return getChildAt(1);
		} else {
			return null;
		}
	}

	/** @return true if the wrapped view is checkable and it is checked. */
	@Override
	public boolean isChecked() {
		final View v = getWrappedView();
		// Returns false when there is no wrapped view or the view is not Checkable, because
		// instanceof rejects null.
		if (v instanceof Checkable) {
			return ((Checkable) v).isChecked();
		} else {
			return false;
		}
	}

	@Override
	public void setChecked(final boolean checked) {
		final View v = getWrappedView();
		if (v instanceof Checkable) {
			((Checkable) v).setChecked(checked);
		}
	}

	@Override
	public void toggle() {
		final View v = getWrappedView();
		if (v instanceof Checkable) {
			((Checkable) v).setChecked(!((Checkable) v).isChecked());
		}
	}
}
