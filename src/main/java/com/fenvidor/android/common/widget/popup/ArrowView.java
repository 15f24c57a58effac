/*
 * An arrow image that dims and disables itself when its scroll direction has no more room, judged
 * from the scroll offset it is given.
 */
package com.fenvidor.android.common.widget.popup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

final class ArrowView extends ImageView
{
	private final ContentWrapper wrapper;
	private Drawable drawable;
	private boolean up = true;
	/**
	 * Last scroll Y passed to setOffset; ContentScrollView re-applies it on every draw pass.
	 */
	int offset = 0;

	public ArrowView(ContentWrapper wrapper, Context context, Boolean up, Drawable drawable)
	{
		super(context);
		this.wrapper = wrapper;
		// A null direction leaves the arrow disabled with no image.
		if (up == null)
		{
			this.setEnabled(false);
			return;
		}
		this.up = up;
		this.drawable = drawable;
		this.setImageDrawable(drawable);
		if (this.up)
		{
			this.setPadding(0, 6, 0, 0);
		}
		else
		{
			this.setPadding(0, 0, 0, 6);
		}
		this.updateArrowState(0);
	}

	public final void setOffset(int offset)
	{
		this.offset = offset;
		this.updateArrowState(offset);
	}

	public final void updateArrowState(int offset)
	{
		boolean enabled = true;
		// Up is disabled at the top (offset <= 0); down is disabled once viewport height plus
		// offset reaches content height, e.g. 600 + 400 >= 1000 disables it while 600 + 300 does
		// not.
		if (this.up ? offset <= 0 : (this.wrapper.scrollView.getHeight() + offset) >= this.wrapper.contentView.getHeight())
		{
			enabled = false;
		}
		if (!enabled)
		{
			this.setAlpha(80);
			this.setEnabled(false);
		}
		else
		{
			this.setColorFilter(null);
			this.setAlpha(255);
			this.setEnabled(true);
		}
		this.invalidate();
	}
}
