/*
 * Common contract for a paged picture source: load a binary with a lock flag, report the page
 * count and status, render a page to a Drawable, and release it.
 */
package com.fenvidor.android.common.image;

import android.graphics.drawable.Drawable;

import com.tf.common.imageutil.PictureStyle;
import com.rensanor.io.RoBinary;

/**
 * Base interface for Meta File PictureBoard
 */
public interface PictureBoard {
	 
    public int getCount();

	public Drawable renderDrawable(int page, int options, PictureStyle pictureStyle);

	public void load(RoBinary b, int lockFlag);

	public int getStatus();

	public void release();
}
